/*
 * Declares the calls a plan screen makes back to its host: item selection and progress, retry,
 * purchase requests, closing, messages, and requests to show an item, plan details or coach packs.
 */
package bot.touchkin.ui.settings;

import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;

import java.util.ArrayList;

public interface PlanCallbacks {
    void onItemSelected(int position, String key);

    void showPlanItem(PlansModel.Item item, boolean isFromHome, boolean isBackFromTag);

    void updateProgress(int progress, int total);

    void onRetry();

    void onPurchaseRequested(boolean mindfulCourses, String skuDetails);

    void onClose();

    void showPlanDetails(PlanDetailsModel planDetailsModel, String tag, boolean firstFlag, boolean secondFlag);

    void showBootCamp(ArrayList<BootCampModel.CoachPack> coachPacks, PlanDetailsModel planDetails, String parentTag, String selectedId);

    void showMessage(String header, String toastMessage);
}
