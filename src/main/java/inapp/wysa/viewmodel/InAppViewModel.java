package inapp.wysa.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.t;

import inapp.wysa.InAppModel;

/**
 * Holds the in-app content shown by the dialog, exposed read-only through getModel.
 */
public class InAppViewModel extends ViewModel {
    t<InAppModel> model = new  t<>();

    public LiveData<InAppModel> getModel(){
        return model;
    }

    public void updateModel(InAppModel updatedModel) {
        model.o(updatedModel);
        model.l(updatedModel);
    }

}
