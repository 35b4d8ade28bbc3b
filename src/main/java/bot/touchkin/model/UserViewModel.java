/*
 * Caches the signed-in user and exposes it as LiveData, reusing one MutableLiveData so observers
 * stay attached across loadUser calls.
 */
package bot.touchkin.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import bot.touchkin.ui.auth.SignUpHelper;

public class UserViewModel extends ViewModel {
    private UserModel currentUser;

    private final MutableLiveData<UserModel> userLiveData;

    public UserViewModel() {
        userLiveData = new MutableLiveData<>();
    }

    // Serves the cached user if present, otherwise signs up and caches the result
    public LiveData<UserModel> loadUser(String email, Context context, String source) {
        if (currentUser != null)
            userLiveData.setValue(currentUser);
        else
            new SignUpHelper().signUp(email, userModel -> {
                currentUser = userModel;
                // postValue works from any thread, unlike setValue, so the sign-up callback need
                // not run on the main thread.
                userLiveData.postValue(currentUser);
            }, context, source);
        return userLiveData;
    }
}
