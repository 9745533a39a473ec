/*
 * Drives the editor's main menu. It has a tool list that opens a main tool when tapped, and an
 * optional row of quick options: undo, redo, play/pause, mute and background removal. onAttached
 * builds both adapters and then calls onMenuChanged, which sets each quick toggle's enabled flag
 * from the history, trim and video state models and runs again on the listed events. The
 * background removal entry is filtered out until a support event sets canRemoveBackground. Every
 * call into BackgroundRemovalSettings catches NoClassDefFoundError, so the panel still works when
 * those classes are absent.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.kotlin_extension.HelperKt;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.utils.FilteredDataSourceList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

/**
 * The main processing menu, with the list of all possible processing
 * operations.
 */
public class MenuToolPanel extends AbstractToolPanel implements
    DataSourceListAdapter.OnItemClickListener<ToolItem> {
  /**
   * Tool id of the main menu panel.
   */
  public static final String TOOL_ID = "imgly_tool_mainmenu";

  private static final int LAYOUT = R.layout.imgly_panel_tool_menu;

  /**
   * State models are looked up once here and read later by the click listener and onMenuChanged.
   */
  private final UiStateMenu menuState;
  private final HistoryState historyState;
  private final TrimSettings trimSettings;
  private final VideoState videoState;
  private final UiConfigMainMenu uiConfig;

  /**
   * Starts false, so the background removal quick option stays hidden until
   * BackgroundRemovalState.IS_SUPPORTED arrives.
   */
  private boolean canRemoveBackground = false;

  /**
   * These ids are matched against OptionItem.getId() in the click listener, the filter and
   * onMenuChanged, so configured quick options must use the same values to get any behaviour.
   */
  public static final int OPTION_UNDO = 0;
  public static final int OPTION_REDO = 1;
  public static final int OPTION_PLAY_PAUSE = 2;
  public static final int OPTION_SOUND_ON_OFF = 3;
  public static final int OPTION_REMOVE_BACKGROUND = 4;

  @Keep
  public MenuToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    menuState = stateHandler.getStateModel(UiStateMenu.class);
    uiConfig = stateHandler.getStateModel(UiConfigMainMenu.class);
    videoState = stateHandler.getStateModel(VideoState.class);
    trimSettings = stateHandler.getStateModel(TrimSettings.class);
    historyState = stateHandler.getStateModel(HistoryState.class);
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  protected void onAttached(Context context, @NonNull View panelView) {
    super.onAttached(context, panelView);

    UiConfigMainMenu mainMenuConfig = getStateHandler().getSettingsModel(UiConfigMainMenu.class);

    HorizontalListView listView = panelView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(mainMenuConfig.getToolList());
    listAdapter.setOnItemClickListener(this);
    listView.setAdapter(listAdapter);

    // The layout may lack a quick option row; then the quick list and its adapter stay null and
    // the quick-option code paths do nothing.
    quickOptionListView = panelView.findViewById(R.id.quickOptionList);
    if (quickOptionListView != null) {
      quickListAdapter = new DataSourceListAdapter();
      FilteredDataSourceList<OptionItem> quickOptionList = new FilteredDataSourceList<>();

      quickOptionList.setSource(createQuickOptionList());
      // Items other than background removal always pass. The background removal item passes only
      // while canRemoveBackground is true. As a side effect, a toggle item has its enabled flag
      // synced from the settings, falling back to false when the classes are missing.
      quickOptionList.setFilter(item -> {
        if (MenuToolPanel.OPTION_REMOVE_BACKGROUND != item.getId()) {
          return true;
        }
        if (item instanceof ToggleOption) {
          boolean isEnabled = false;
          try {
            isEnabled = getStateHandler().get(BackgroundRemovalSettings.class)
                .getRemoveBackground();
          } catch (NoClassDefFoundError exception) {
            // Background removal classes may be missing from the app.
          }
          ((ToggleOption) item).setEnabled(isEnabled);
        }
        return canRemoveBackground;
      });
      // The field is assigned only in this branch, together with quickListAdapter; onMenuChanged
      // relies on that pairing.
      this.quickOptionList = quickOptionList;
      quickListAdapter.setData(quickOptionList);
      quickListAdapter.setOnItemClickListener(new QuickListClickListener());

      quickOptionListView.setAdapter(quickListAdapter);
    }

    // Syncs the toggles right away, because state events fired before attachment were not seen by
    // this panel.
    onMenuChanged();
  }

  /** Click listener for the quick options. */
  protected class QuickListClickListener implements DataSourceListAdapter.OnItemClickListener<OptionItem> {
    @Override
    public void onItemClick(OptionItem entity) {
      // Ids without a case, such as a custom quick option, are ignored here.
      switch (entity.getId()) {
        case OPTION_UNDO:
          globalUndo();
          break;
        case OPTION_REDO:
          globalRedo();
          break;
        case OPTION_SOUND_ON_OFF:
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
        case OPTION_PLAY_PAUSE:
          // A single option acts as both play and pause, depending on the current playback state.
          if (videoState.isPlaying()) {
            videoState.stopVideo();
          } else {
            videoState.startVideo();
          }
          break;
        case OPTION_REMOVE_BACKGROUND:
          try {
            getStateHandler()
                .get(BackgroundRemovalSettings.class)
                .toggleRemoveBackground();

            // Records the toggled background state as a history step at this panel's level 0, the
            // same level that undo, redo and the undo/redo toggles use.
            getHistoryState().save(getHistoryLevel(), historySettings);
          } catch (NoClassDefFoundError exception) {
            // Background removal classes may be missing from the app.
          }
      }
    }
  }

  /** Shows the background removal option once background removal is supported. */
  @MainThread
  @OnEvent("BackgroundRemovalState.IS_SUPPORTED")
  protected void onBackgroundRemovalAvailable() {
    // The guard skips work on repeated events. invalidateWrapperList re-runs the filter above so
    // the entry appears, and resetSpaces lets the adapter update to the new item count.
    if (!canRemoveBackground) {
      canRemoveBackground = true;
      if (quickOptionList != null) {
        quickOptionList.invalidateWrapperList();
        if (quickListAdapter != null) {
          quickListAdapter.resetSpaces();
        }
      }
    }
  }

  /** Hides the background removal option once background removal is unsupported. */
  @MainThread
  @OnEvent("BackgroundRemovalState.IS_UNSUPPORTED")
  protected void onBackgroundRemovalUnavailable() {
    // Mirrors onBackgroundRemovalAvailable, re-running the filter so the entry is dropped again.
    if (canRemoveBackground) {
      canRemoveBackground = false;
      if (quickOptionList != null) {
        quickOptionList.invalidateWrapperList();
        if (quickListAdapter != null) {
          quickListAdapter.resetSpaces();
        }
      }
    }
  }


  /** Trigger for the EventBus to change the visibility of the quick menu based on the tool stacking. */
  @MainThread
  @OnEvent(value = "UiStateMenu.TOOL_STACK_CHANGED", triggerDelay = 30, ignoreReverts = true)
  public void changeQuickOptionVisibility(UiStateMenu menuState) {
    if (quickOptionListView != null) {
      // INVISIBLE, not GONE, keeps the row's space in the layout while another tool is stacked
      // above this one.
      quickOptionListView.setVisibility(menuState.getCurrentTool() == this ?
          View.VISIBLE :
          View.INVISIBLE
      );
    }
  }

  @Override
  protected int getHistoryLevel() {
    // Level 0 is the level checked by hasUndoState(0) and hasRedoState(0) in onMenuChanged.
    return 0;
  }

  @Nullable
  protected Class<?>[] getHistorySettings() {
    ArrayList<Class<?>> historySettingsClasses = new ArrayList<>();
    // Entries can be null, as the null removal below shows, so the list holds nulls that must be
    // stripped before it is returned.
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> TransformSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> ColorAdjustmentSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> FilterSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> AudioOverlaySettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> BackgroundRemovalSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> TrimSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> LayerListSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> FocusSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> OverlaySettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> FrameSettings.class));
    historySettingsClasses.add(HelperKt.skipIfNotExists(() -> BrushSettings.class));

    // removeIf is only available from Android 24 on,
    // so older versions copy the non-null entries into a new array by hand.
    Class<?>[] historySettings;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      historySettingsClasses.removeIf(Objects::isNull);
      historySettings = historySettingsClasses.toArray(new Class[0]);
    } else {
      // The first pass counts the non-null entries and the second copies them. For example, 11
      // entries with 2 nulls give an array of length 9 with the order kept.
      int count = 0;
      for (Class<?> item : historySettingsClasses) {
        if (item != null) {
          count++;
        }
      }
      historySettings = new Class[count];
      int i = 0;
      for (Class<?> item : historySettingsClasses) {
        if (item != null) {
          historySettings[i++] = item;
        }
      }
    }

    return historySettings;
  }

  protected DataSourceArrayList<OptionItem> createQuickOptionList() {
    return uiConfig.getQuickOptionsList();
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, panelView.getHeight(), 0f)
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
    // Duration 0 makes the panel appear at once in its final state, while the exit animation below
    // runs for 300 ms.
    animatorSet.setDuration(0);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, View.ALPHA, 1f, 0f),
        ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, 0f, panelView.getHeight())
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected void onDetached() {
  }

  /** Do a undo of all settings that are inside the historyState */
  public void globalUndo() {
    // Delegates to the inherited local undo, which works on the history settings and level of this
    // panel.
    undoLocalState();
  }

  /** Do a redo of all settings that are inside the historyState */
  public void globalRedo() {
    redoLocalState();
  }

  @MainThread
  @OnEvent(value = {
      "HistoryState.UNDO",
      "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED",
      "TrimSettings.MUTE_STATE",
      "VideoState.VIDEO_START",
      "VideoState.VIDEO_STOP",
      "BackgroundRemovalSettings.REMOVE_BACKGROUND"
  })
  protected void onMenuChanged() {
    if (quickOptionList != null) {
      // Iterates the filtered list, so a hidden background removal item is skipped here. The
      // filter syncs that item itself when it is shown.
      for (OptionItem option : quickOptionList) {
        if (option instanceof ToggleOption) {
          ToggleOption quickOption = (ToggleOption) option;
          // Each id maps to one condition. For example, the undo toggle is enabled only while
          // history level 0 has an undo state, and the mute toggle only while the trim settings
          // report muted. Any other id gives false.
          boolean isEnabled = (quickOption.getId() == MenuToolPanel.OPTION_REDO
              && historyState.hasRedoState(0))
              || (quickOption.getId() == MenuToolPanel.OPTION_UNDO
              && historyState.hasUndoState(0))
              || (quickOption.getId() == MenuToolPanel.OPTION_SOUND_ON_OFF
              && trimSettings.isMuted())
              || (quickOption.getId() == MenuToolPanel.OPTION_PLAY_PAUSE
              && videoState.isPlaying());

          // The background removal toggle takes its value from the settings instead. If the
          // classes are missing, isEnabled keeps the false computed above.
          if (quickOption.getId() == MenuToolPanel.OPTION_REMOVE_BACKGROUND) {
            try {
              isEnabled = getStateHandler().get(BackgroundRemovalSettings.class)
                  .getRemoveBackground();
            } catch (NoClassDefFoundError error) {
              // Background removal classes may be missing from the app.
            }
          }

          quickOption.setEnabled(isEnabled);

          // quickOptionList is non-null only when onAttached also created quickListAdapter, so the
          // adapter exists here.
          assert quickListAdapter != null;
          // Refreshes just this item's view after its enabled flag changed.
          quickListAdapter.invalidateItem(quickOption);
        }
      }
    }
  }

  /* Quick options, with the background removal entry filtered out unless it is supported. */
  @Nullable
  private FilteredDataSourceList<OptionItem> quickOptionList;
  /* The list view of the quick options. */
  @Nullable
  private RecyclerView quickOptionListView;

  @Nullable
  private DataSourceListAdapter quickListAdapter;

  @Override
  public void onItemClick(@Nullable ToolItem entity) {
    // A click with no entity does nothing; otherwise the tool's id is opened as a main tool
    // through the menu state.
    if (entity != null) {
      menuState.openMainTool(entity.getId());
    }
  }
}
