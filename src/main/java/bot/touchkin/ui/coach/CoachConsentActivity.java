/*
 * Hosts one form, chosen from the step passed in the intent, and posts the user's answer to the
 * coach service. Both posts share one callback: the loader is shown before a post and hidden when
 * it ends, an exact 200 finishes with RESULT_OK, and anything else leaves the screen open with a
 * toast so the user can submit again.
 */
package bot.touchkin.ui.coach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding2.LoaderFragmentBinding;

import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.resetapi.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Shows the informed consent or, for the "open_emergency_contact" step, the emergency contact form,
 * posts what the user submits and finishes with RESULT_OK once the server has taken it (callers
 * start it with request 4574 and reload on that result).
 */
public class CoachConsentActivity extends AppCompatActivity implements InformedConsentFragment.ConsentActionListener {

    private LoaderFragmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coach_consent);
        // Adding the fragment only on first creation keeps the restored one after rotation; the
        // step extra is read only then.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, createFragment((DataItem.Steps) getIntent().getSerializableExtra("STEP_OBJECT")))
                    .commit();
        }
    }

    /**
     * The step's cta action wins over its own action, as in the chat that opened this screen.
     */
    static Fragment createFragment(DataItem.Steps step) {
        String action = null;
        // For example, a cta action of "open_emergency_contact" gives the contact form even if the
        // step's own action differs; a cta with an empty action falls back to the step's action; a
        // null step gives the consent form.
        if (step != null)
            action = step.getCta() != null && !TextUtils.isEmpty(step.getCta().getAction()) ? step.getCta().getAction() : step.getAction();
        return "open_emergency_contact".equals(action) ? new EmergencyContactFragment() : new InformedConsentFragment();
    }

    @Override
    public void postInformedConsent(Cta cta) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().postInformedConsent(cta).enqueue(resultCallback);
    }

    @Override
    public void onEmergencyContact(EmergencyContactModel contact) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // The contact's details list is sent under the single key "details".
        Map<String, List<EmergencyContactModel.Details>> params = new HashMap<>();
        params.put("details", contact.getDetails());
        ApiClient.getInstance().getCoachService().postEmergencyDetails(params).enqueue(resultCallback);
    }

    /**
     * A field so both posts share it; it uses binding, which onCreate sets before any post can
     * start.
     */
    private final Callback<ResponseBody> resultCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            binding.loadingIndicator.setVisibility(View.GONE);
            // Only 200 counts; any other 2xx code is treated like a server error.
            if (response.code() == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(CoachConsentActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            binding.loadingIndicator.setVisibility(View.GONE);
            // A network failure gets a different message from a post the server rejected.
            Toast.makeText(CoachConsentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    };
}
