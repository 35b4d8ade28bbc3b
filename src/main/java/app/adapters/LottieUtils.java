/*
 * Loads a Lottie animation from a URL into a view and plays it once the composition arrives, but
 * only when the link's extension is exactly "json".
 */
package app.adapters;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

public class LottieUtils {

    public static String getFileExtension(String fileName) {
        if (fileName == null)

            return "";

        int i = fileName.lastIndexOf('.');

        // Requiring i > 0 excludes names with no dot (index -1) and names whose only dot comes
        // first, so "anim.json" gives "json" while ".json" gives "".
        if (i > 0)

            return fileName.substring(i + 1);

        else return "";
    }

    public static void loadLottieAnimation(LottieAnimationView view, String animationLink) {

        String fileExtension = getFileExtension(animationLink);

        // The comparison is case-sensitive, so a "JSON" extension loads nothing.
        if (fileExtension.equals("json")) {

            LottieTask<LottieComposition> animationCompositionTask = LottieCompositionFactory.fromUrl(view.getContext(), animationLink);

            animationCompositionTask.addListener(composition -> {

                view.setComposition(composition);

                view.playAnimation();
            });

            animationCompositionTask.addFailureListener(throwable -> {

                // Load failures are ignored.
            });

        }
    }
}
