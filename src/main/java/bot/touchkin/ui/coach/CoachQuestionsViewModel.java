/*
 * Fetches the coach questions for a date correlation id into a LiveData list and lets a screen
 * step through them and submit answers. fetchQuestions starts the request and returns the shared
 * list at once. nextQuestion, previousQuestion and getQuestionCount read its current value, so
 * they reflect the last non-empty list delivered.
 */
package bot.touchkin.ui.coach;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.ValueCallback;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachQuestionsViewModel extends ViewModel {
    MutableLiveData<List<QuesAnsModel>> questions = new MediatorLiveData<>();

    private void loadQuestions(String dateCorrelationId) {
        ApiClient.getInstance().getCoachService().getQuestions(dateCorrelationId).enqueue(new Callback<List<QuesAnsModel>>() {
            @Override
            public void onResponse(Call<List<QuesAnsModel>> call, Response<List<QuesAnsModel>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // An empty or null body is ignored, leaving any earlier list in place; non-200
                    // replies and failures change nothing either.
                    if (response.body() == null || response.body().size() == 0) {
                        return;
                    }
                    questions.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<QuesAnsModel>> call, Throwable t) {
            }
        });
    }

    public MutableLiveData<List<QuesAnsModel>> fetchQuestions(String dateCorrelationId) {
        loadQuestions(dateCorrelationId);
        return questions;
    }

    /**
     * Finds the position with equals. With three questions and the current one at index 2, the
     * index becomes 3 and null marks the end. A question not in the list gives -1, so the first
     * one is returned.
     */
    QuesAnsModel nextQuestion(QuesAnsModel currentQuestion) {
        int index = 0;
        if (questions.getValue() != null) {
            index = questions.getValue().indexOf(currentQuestion);
        }
        index++;
        if (questions.getValue().size() == index) return null;
        return questions.getValue().get(index);
    }

    QuesAnsModel previousQuestion(QuesAnsModel currentQuestion) {
        int index = 0;
        if (questions.getValue() != null) {
            index = questions.getValue().indexOf(currentQuestion);
        }
        // The first question has no predecessor.
        if (index == 0) return null;
        index--;
        return questions.getValue().get(index);
    }

    public Integer getQuestionCount() {
        if (questions.getValue() != null)
            return questions.getValue().size();
        return 0;
    }

    /**
     * The callback gets the body, which Retrofit leaves null for non-2xx replies, or null on
     * network failure, so null does not tell these cases apart.
     */
    public void submitAnswer(QuesAnsModel model, ValueCallback<Object> callback) {
        ApiClient.getInstance().getCoachService().postAnswers(model).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                callback.onValue(response.body());
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                callback.onValue(null);
            }
        });
    }
}
