package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A tool's panel. It is attached into the editor's tool view while the tool is open and is an
 * event listener only while attached. Its history level starts from the state it was opened with.
 */
public abstract class AbstractToolPanel {
    private final StateHandler stateHandler;
    /** The settings this tool changes, kept in its history; null for none. */
    @Nullable
    protected final Class<?>[] historySettings;
    @Nullable
    private View panelView;

    public AbstractToolPanel(@NonNull StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.historySettings = getHistorySettings();
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public HistoryState getHistoryState() {
        return stateHandler.getStateModel(HistoryState.class);
    }

    protected abstract int getLayoutResource();

    protected void onAttached(Context context, @NonNull View panelView) {
        if (historySettings != null) {
            getHistoryState().saveInitial(getHistoryLevel(), historySettings);
        }
    }

    protected void onDetached() {
    }

    protected int getHistoryLevel() {
        return 1;
    }

    @Nullable
    protected Class<?>[] getHistorySettings() {
        return null;
    }

    @NonNull
    protected Animator createShowAnimator(@NonNull View panelView) {
        return ObjectAnimator.ofFloat(panelView, View.ALPHA, 0f, 1f).setDuration(200);
    }

    @NonNull
    protected Animator createExitAnimator(@NonNull View panelView) {
        return ObjectAnimator.ofFloat(panelView, View.ALPHA, 1f, 0f).setDuration(200);
    }

    protected void undoLocalState() {
        getHistoryState().undo(getHistoryLevel());
    }

    protected void redoLocalState() {
        getHistoryState().redo(getHistoryLevel());
    }

    /** Whether back cancels this tool (reverting its changes) rather than accepting it. */
    public boolean isCancelable() {
        return true;
    }

    /** Ends this tool's history when it is left; a cancel reverts its changes. */
    public void leaveHistory(boolean revert) {
        getHistoryState().leave(getHistoryLevel(), revert);
    }

    public boolean isAttached() {
        return panelView != null;
    }

    public void attach(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        panelView = view;
        parent.addView(view);
        onAttached(parent.getContext(), view);
        stateHandler.registerSettingsEventListener(this);
        createShowAnimator(view).start();
    }

    public void detach() {
        View view = panelView;
        if (view == null) {
            return;
        }
        panelView = null;
        stateHandler.unregisterSettingsEventListener(this);
        onDetached();
        Animator exit = createExitAnimator(view);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
        exit.start();
    }
}
