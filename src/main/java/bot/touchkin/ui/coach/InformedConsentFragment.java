/*
 * Fetches an informed-consent document from the coach service, renders its linkified text, and
 * builds one footer button per CTA the server sends. The user types a name that is checked against
 * a server-supplied regex and copied into continueButton. On accept, that button is drawn to a PNG
 * and attached to the CTA as the signature, together with the name and its SHA-1. The CTA is then
 * handed to the host activity through ConsentActionListener; decline is forwarded without checks.
 * The scroll position is grouped into coarse percentage buckets and logged when the fragment
 * detaches.
 */
package bot.touchkin.ui.coach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding2.InformedConsentBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.model.InformedConsentModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.UiUtils;

import app.adapters.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformedConsentFragment extends Fragment {

    /**
     * Set in onCreateView; every other method reads views through it and assumes it is already
     * non-null.
     */
    private InformedConsentBinding binding;
    /**
     * Taken from nameInput in onActivityCreated, after the consent request is enqueued;
     * populateConsent and styleCtaButton need it to build and colour the footer buttons.
     */
    private Context context;
    /**
     * Result of the last regex check in validateName. It starts true, so before any typing only
     * the empty-name test in validateAndSign blocks accepting.
     */
    private boolean inputValid = true;
    /**
     * The host activity, cast in onAttach, so a host that does not implement ConsentActionListener
     * fails there with a ClassCastException.
     */
    private ConsentActionListener listener;
    /**
     * Last scroll bucket (0, 25, 50, 75 or 100) recorded by the scroll listener and reported in
     * onDetach.
     */
    private int scrollPercentage = 0;

    /**
     * Only the first footer child is restyled, and it must carry the Cta tag set in
     * populateConsent. The flag is negated because styleCtaButton's third argument means
     * "disabled".
     */
    private void setFooterEnabled(boolean state) {
        TextView textView = (TextView) binding.footerLayout.getChildAt(0);
        styleCtaButton(textView, (Cta) textView.getTag(), !state);
    }

    /**
     * Runs once per successful load: it binds the model, creates the footer buttons and signature
     * icon, and installs the name, touch and scroll listeners.
     */
    private void populateConsent(InformedConsentModel model) {
        ChatApplication.logEventName("IC_SEEN");
        AppUtils.fadeIn(binding.progressContainer, 500);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.setConsent(model);
        AppUtils.setLinkifiedText(binding.titleText, model.getConsentText(), s -> {
            if (s.contains("http"))
                AppUtils.showWebPage(s, getActivity().getSupportFragmentManager(), true);
        });
        // "accepted" is bound as true when the footer has no CTA list or an empty one, so the
        // layout can treat a consent without buttons as already accepted.
        binding.setAccepted(model.getConsentFooter().getCtaList() == null || model.getConsentFooter().getCtaList().isEmpty());
        List<Cta> ctaList = model.getConsentFooter().getCtaList();
        if (ctaList != null && !ctaList.isEmpty()) {
            for (int i = 0; i < ctaList.size(); i++) {
                Cta cta = ctaList.get(i);
                TextView textView = new TextView(context);
                textView.setText(cta.getTitle());
                // Padding is in raw pixels, not dp.
                textView.setPadding(50, 50, 50, 50);
                UiUtils.applyRobotoRegularFont(textView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setLetterSpacing(0.1f);
                }
                // Every button starts in the disabled look; the first one is restyled as enabled
                // only after a typed name passes the regex.
                styleCtaButton(textView, cta, true);
                // Copying the consent version onto each CTA makes whichever CTA is posted carry
                // the version that was shown.
                cta.setConsentVersion(model.getConsentVersion());
                textView.setTag(cta);
                // The CTA is read back from the tag at click time. "accept" is posted only if
                // validateAndSign succeeds, "decline" is posted unchecked, and any other action
                // type does nothing.
                textView.setOnClickListener(v -> {
                    Cta c = (Cta) v.getTag();
                    if (c != null) {
                        if (c.getActionType().equals("accept")) {
                            if (validateAndSign(c)) {
                                listener.postInformedConsent(c);
                            }
                        } else if (c.getActionType().equals("decline")) {
                            listener.postInformedConsent(c);
                        }
                    }

                });
                binding.footerLayout.addView(textView);
            }

        }
        // The decoded bitmap is set only to get it back as a Drawable. The image is then cleared,
        // and that drawable is applied as a tinted background of infoIcon instead.
        if (!TextUtils.isEmpty(model.getConsentFooter().getSignatureBase64())) {
            binding.infoIcon.setImageBitmap(decodeSignature(model.getConsentFooter().getSignatureBase64()));
            Drawable d = binding.infoIcon.getDrawable();
            binding.infoIcon.setImageBitmap(null);
            ViewUtils.tintBackground(binding.infoIcon, d, sleep.app.relax.calm.R.color.coach_card_text);
        }
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each keystroke the regex and error text are re-read from the model and the
                // trimmed text is validated. The same text is copied into continueButton, which
                // captureSignature later renders as the signature image.
                String regex = model.getConsentFooter().getTextInput().getRegex();
                String errorText = model.getConsentFooter().getTextInput().getErrorText();
                validateName(regex, s.toString().trim(), errorText);
                binding.continueButton.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The window does not resize for the keyboard (see onCreateView), so touching the field
        // scrolls 100 px past the content's bottom to keep it in view. Returning false lets the
        // touch still reach the field for focus.
        binding.nameInput.setOnTouchListener((v, event) -> {
            new Handler(Looper.myLooper()).post(() -> {
                binding.scrollView.smoothScrollTo(0, binding.contentLayout.getBottom() + 100);
            });
            return false;
        });
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Example: child bottom 3000 and view height 1000 give 2000 scrollable px; scrollY 900
            // gives 45, recorded as 50. Values of 15 or less, or exactly 25, 50 or 75, keep the
            // previous bucket. Values above 75 and below 100 record 75, and only exactly 100
            // records 100.
            double pixelsToScrollFull = binding.scrollView.getChildAt(0).getBottom() - binding.scrollView.getHeight();
            double amountScrolled = binding.scrollView.getScrollY() / pixelsToScrollFull * 100;
            if (amountScrolled < 25 && amountScrolled > 15) {
                scrollPercentage = 25;
            } else if (amountScrolled < 50 && amountScrolled > 25) {
                scrollPercentage = 50;
            } else if (amountScrolled < 75 && amountScrolled > 50) {
                scrollPercentage = 75;
            } else if (amountScrolled < 100 && amountScrolled > 75) {
                scrollPercentage = 75;
            } else if (amountScrolled == 100) {
                scrollPercentage = 100;
            }
        });

    }

    /**
     * Flag 0 is Base64.DEFAULT. BitmapFactory returns null if the bytes are not a decodable image.
     */
    private Bitmap decodeSignature(String base64Image) {
        byte[] decodedBytes = Base64.decode(base64Image, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * The night-mode flag sent to the server is true only when the app-wide default is explicitly
     * MODE_NIGHT_YES, not when it follows the system. The indicator is hidden on every outcome.
     */
    private void loadConsent() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().getInformedConsent(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES).enqueue(new Callback<InformedConsentModel>() {
            @Override
            public void onResponse(Call<InformedConsentModel> call, Response<InformedConsentModel> response) {
                // Any non-200 status or empty body is treated as a server error and offers a
                // retry, which calls loadConsent again, while the screen is shown.
                if (response.code() == 200 && response.body() != null) {
                    populateConsent(response.body());
                    binding.loadingIndicator.setVisibility(View.GONE);
                } else if (isAdded()) {
                    binding.loadingIndicator.setVisibility(View.GONE);
                    AppUtils.showRetrySnackbar(context, getResources().getString(sleep.app.relax.calm.R.string.internal_server_error), binding.closeIcon,
                            view -> {
                                loadConsent();
                            });
                }
            }

            @Override
            public void onFailure(Call<InformedConsentModel> call, Throwable t) {
                binding.loadingIndicator.setVisibility(View.GONE);
                // A screen the user has left shows no retry.
                if (!isAdded()) return;
                AppUtils.showRetrySnackbar(context, getResources().getString(sleep.app.relax.calm.R.string.server_error), binding.closeIcon,
                        view -> {
                            loadConsent();
                        });
            }
        });
    }

    /**
     * Renders continueButton at its current laid-out size into an ARGB_8888 bitmap. The button
     * must have a non-zero size, because createBitmap rejects zero dimensions. PNG ignores the
     * quality value, and DEFAULT Base64 output contains line breaks.
     */
    private String captureSignature() {
        Bitmap returnedBitmap = Bitmap.createBitmap(binding.continueButton.getWidth(), binding.continueButton.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        binding.continueButton.draw(canvas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, 0);
    }

    /**
     * Returns the SHA-1 of name as lowercase hex, using the platform default charset. BigInteger
     * drops leading zeros, so padding restores them up to SHA-1's full 40 characters. If SHA-1 is
     * unavailable, the plain name is returned.
     */
    private String hashSha1(String name) {
        String digest = name;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(name.getBytes());
            // Signum 1 makes the digest a non-negative number, so the hex string has no minus
            // sign. A digest starting with byte 0x0a prints without its leading zero, and the
            // padding below restores it.
            BigInteger bigInt = new BigInteger(1, hash);
            digest = bigInt.toString(16);
            // Zero-pad the hex string to 40 characters.
            while (digest.length() < 40) {
                digest = "0" + digest;
            }
        } catch (NoSuchAlgorithmException e) {

        }
        return digest;
    }

    /**
     * A true state means the disabled look. "filled" is grey with no elevation when disabled, and
     * orange with white text at elevation 5 when enabled. "border" is tinted when disabled and a
     * plain bordered button with coloured text when enabled. Any other style gets bold sans-serif
     * text, and the state is ignored.
     */
    private void styleCtaButton(TextView view, Cta item, boolean state) {
        String style = item.getStyle();
        switch (style) {
            case "filled":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setElevation(5);
                }
                if (state) {
                    ViewUtils.tintBackground(view, ContextCompat.getDrawable(context, sleep.app.relax.calm.R.drawable.rounded_button_orange_bg), sleep.app.relax.calm.R.color.card_disabled);
                    view.setTextColor(ContextCompat.getColor(context, sleep.app.relax.calm.R.color.text_disabled));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(0);
                    }
                } else {
                    ViewUtils.tintBackground(view, ContextCompat.getDrawable(context, sleep.app.relax.calm.R.drawable.rounded_button_orange_bg), sleep.app.relax.calm.R.color.org);
                    view.setTextColor(ContextCompat.getColor(context, sleep.app.relax.calm.R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(5);
                    }
                }
                break;
            case "border":
                if (state) {
                    ViewUtils.tintBackground(view, ContextCompat.getDrawable(context, sleep.app.relax.calm.R.drawable.org_round_border), sleep.app.relax.calm.R.color.de_dass_btn_bg);
                    view.setTextColor(ContextCompat.getColor(context, sleep.app.relax.calm.R.color.de_dass_btn_text_bg));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(0);
                    }
                } else {
                    view.setBackground(ContextCompat.getDrawable(context, sleep.app.relax.calm.R.drawable.org_round_border));
                    view.setTextColor(ContextCompat.getColor(context, sleep.app.relax.calm.R.color.org));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(0);
                    }
                }

                break;
            default:
                view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                view.setTextColor(ContextCompat.getColor(context, sleep.app.relax.calm.R.color.coach_card_text));
                view.setText(item.getTitle());
                break;
        }
    }

    /**
     * Succeeds only when the last regex check passed and the trimmed name is non-empty; the
     * signature image is attached on every success. Name and hash are attached only when the field
     * and continueButton text are equal, which onTextChanged normally ensures. On failure it shows
     * a toast and returns false, so nothing is posted.
     */
    private boolean validateAndSign(Cta c) {
        String name = binding.nameInput.getText() != null ? binding.nameInput.getText().toString().trim() : "";
        String signatureName = binding.continueButton.getText() != null ? binding.continueButton.getText().toString().trim() : "";
        if (inputValid && !TextUtils.isEmpty(name)) {
            c.setSignatureBase64(captureSignature());
            if (name.equals(signatureName)) {
                c.setFullName(signatureName);
                c.setFullNameHash(hashSha1(signatureName));
            }
            return true;
        } else {
            Toast.makeText(context, "Please enter a valid name", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Stores the regex result, enables or disables the first footer button to match it, and shows
     * the error text or clears it.
     */
    private void validateName(String regex, String s, String errorMessage) {
        inputValid = AppUtils.matchesRegex(regex, s);
        setFooterEnabled(inputValid);
        binding.nameLayout.setError(inputValid ? null : errorMessage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SOFT_INPUT_ADJUST_NOTHING lets the keyboard cover the content instead of resizing it,
        // which is why the name field scrolls itself into view.
        binding = DataBindingUtil.inflate(inflater, sleep.app.relax.calm.R.layout.informed_consent, container, false);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Bundle bundle = new Bundle();
        bundle.putInt("percentage", scrollPercentage);
        ChatApplication.logEventData(new EventHelper.EventData("IC_SCROLLED", bundle));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadConsent();
        context = binding.nameInput.getContext();
        binding.closeIcon.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ConsentActionListener) context;
    }

    /**
     * Implemented by the hosting activity. This fragment calls postInformedConsent with the
     * accepted or declined CTA.
     */
    public interface ConsentActionListener {
        void postInformedConsent(Cta cta);

        void onEmergencyContact(EmergencyContactModel contact);
    }
}
