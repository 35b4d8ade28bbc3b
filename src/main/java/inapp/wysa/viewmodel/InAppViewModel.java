package inapp.wysa.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import inapp.wysa.InAppModel;

/**
 * Holds the in-app content shown by the dialog, exposed read-only through getModel.
 */
public class InAppViewModel extends ViewModel {
    MutableLiveData<InAppModel> model = new  MutableLiveData<>();

    public LiveData<InAppModel> getModel(){
        return model;
    }

    public void updateModel(InAppModel updatedModel) {
        model.setValue(updatedModel);
        model.postValue(updatedModel);
    }

}
