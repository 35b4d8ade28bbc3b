/*
 * Holds the popup model as LiveData for data binding. updateModel uses setValue on the main
 * thread, which updates observers at once. From other threads it uses postValue, which delivers
 * later on the main thread; if several values are posted before delivery, only the last one is
 * seen.
 */
package inapp.wysa.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import inapp.wysa.InAppModel;

public class InAppViewModel extends ViewModel {
    MutableLiveData<InAppModel> model = new  MutableLiveData<>();

    public LiveData<InAppModel> getModel(){
        return model;
    }

    public void updateModel(InAppModel updatedModel) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            model.setValue(updatedModel);
        } else {
            model.postValue(updatedModel);
        }
    }

}
