package bot.touchkin.ui.todo;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TodoItem;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;

import com.google.android.material.snackbar.Snackbar;

import app.databinding2.TodoDetailsBinding;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class CheckListActivity extends BillingBaseActivity implements CheckListItemAdapter.ItemActionListener {

    private TodoDetailsBinding binding;
    private TodoViewModel viewModel;
    /**
     * Null until the first load returns a non-empty list. The item callbacks below dereference it,
     * and they can only fire from rows that exist after it is set.
     */
    private TodoListAdapter adapter;
    /**
     * Kept so that the next load result can dismiss a Retry snackbar still showing from an earlier
     * failure.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //set the status bar and window background color
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, hence the guard around both window calls.
            getWindow().setStatusBarColor(getResources().getColor(R.color.secondary_theme));
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.secondary_theme)));
        }

        //layout inflation
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check_list);

        viewModel = new TodoViewModel();
        loadTodoList();

        binding.imageView.setOnClickListener(v -> {

            onBackPressed();
        });
    }


    private void loadTodoList() {

        // Shown before the request starts. Every branch of the observer hides it again.
        binding.frameLayout.setVisibility(View.VISIBLE);

        // Each call gets a new LiveData from the view model, so Retry sends a fresh request
        // instead of re-reading an old result. The observer is tied to this activity's lifecycle.
        viewModel.loadDetails().observe(this, todoDetails -> {

            if (snackbar != null) {
                snackbar.dismiss();
            }

            // Null covers a failed call, a non-200 status and an empty body alike.
            if (todoDetails != null) {

                binding.frameLayout.setVisibility(View.INVISIBLE);

                // Requires at least one section key in the map. An empty or missing map is handled
                // like an empty list.
                if (todoDetails.getDetails() != null && todoDetails.getDetails().entrySet().size() != 0) {

                    // Each successful load builds a new outer adapter, replacing any earlier one.
                    adapter = new TodoListAdapter(todoDetails, this);

                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
                    binding.recyclerView.setLayoutAnimation(animation);

                    binding.setCallbacks(adapter);
                    binding.setDetails(todoDetails);
                    // Applies the two binding variables immediately instead of waiting for the
                    // next frame.
                    binding.executePendingBindings();

                } else {

                    Toast.makeText(this, "No To-do's to show", Toast.LENGTH_SHORT).show();

                    //get current handler
                    Handler handler = new Handler();
                    // Finishing 1000 ms later gives the toast time to appear before the screen
                    // closes. The no-argument Handler posts to the current (main) thread.
                    handler.postDelayed(this::finish, 1000);
                }

            } else {

                //hide the loader and offer a retry
                binding.frameLayout.setVisibility(View.INVISIBLE);
                showConnectionError();
            }
        });
    }


    private void showConnectionError() {

        // Indefinite, so it stays until the user taps Retry or the next load result dismisses it.
        snackbar = Snackbar.make(binding.imageView, getResources().getString(R.string.error_connect), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, v -> loadTodoList());
        snackbar.show();
    }

    private void showMessage(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void persistItem(final TodoItem todoItem, final int position) {

        final Map<String, Object> map = new HashMap<>();
        //showLoader, loader Animation
        binding.frameLayout.setVisibility(View.VISIBLE);

        //send a server request to permanently delete the item
        if (todoItem.isItemDeleted()) {

            map.put("entryId", todoItem.getEntryId());

            ApiClient.getInstance().getCoachService().deleteTodoItem(map).enqueue(new Callback<Void>() {

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                    //disable progressbar, show error toast
                    binding.frameLayout.setVisibility(View.INVISIBLE);
                    showMessage(getResources().getString(R.string.error_message));
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    binding.frameLayout.setVisibility(View.INVISIBLE);
                    if (response.code() == 200) {

                        //remove the item from the list
                        adapter.itemAdapter.updateItem(todoItem, position);
                        ChatApplication.logEventName("TODO_DELETED");

                    } else {

                        showMessage(getResources().getString(R.string.internal_server_error));
                    }
                }
            });

        } else {

            // For an undo, the item keeps its old text and payload but is posted as a new entry,
            // so the server returns a fresh item.
            map.put("entry", todoItem.getText());
            map.put("payload", todoItem.getPayload());

            ApiClient.getInstance().getCoachService().postTodoItem(map).enqueue(new Callback<TodoItem>() {

                @Override
                public void onFailure(Call<TodoItem> call, Throwable t) {

                    binding.frameLayout.setVisibility(View.INVISIBLE);
                    showMessage(getResources().getString(R.string.internal_server_error));
                }

                @Override
                public void onResponse(Call<TodoItem> call, Response<TodoItem> response) {

                    binding.frameLayout.setVisibility(View.INVISIBLE);

                    if (response.code() == 200 && response.body() != null) {

                        //add this item to recyclerView
                        ChatApplication.logEventName("TODO_ADDED");
                        // The server's copy gets the local flag (false here) and the "user" type.
                        // This makes updateItem take the insert branch and makes the row render as
                        // deletable.
                        response.body().setItemDeleted(todoItem.isItemDeleted());
                        response.body().setType("user");
                        adapter.itemAdapter.updateItem(response.body(), position);

                    } else {

                        binding.frameLayout.setVisibility(View.INVISIBLE);
                        showMessage(getResources().getString(R.string.internal_server_error));
                    }
                }
            });
        }
    }


    @Override
    public void onItemToggled(TodoItem todoItem) {

        Map<String, String> map = new HashMap<>();
        map.put("entryId", todoItem.getEntryId());
        binding.frameLayout.setVisibility(View.VISIBLE);

        ApiClient.getInstance().getCoachService().postCompletedItem(map).enqueue(new Callback<Void>() {

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                binding.frameLayout.setVisibility(View.INVISIBLE);
                showMessage(getResources().getString(R.string.error_message));
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                binding.frameLayout.setVisibility(View.INVISIBLE);

                if (response.code() == 200) {

                    ChatApplication.logEventName(todoItem.isCompleted() ? "TODO_COMPLETED" : "TODO_UNMARKED");
                    // Redraws the section so the checkbox and strikethrough match the flag.
                    adapter.itemAdapter.notifyDataSetChanged();

                } else {

                    showMessage(getResources().getString(R.string.internal_server_error));
                }
            }
        });
    }
}
