package bot.touchkin.utils.layoututils.scratch;

/**
 * Callbacks from a ScratchCardLayout as the user scratches its cover away.
 */
public interface ScratchListener {

  /**
   * Called on every touch-down on the cover.
   */
  void onScratchStarted();

  /**
   * percent is the share of the cover scratched off so far, 0 to 100.
   */
  void onScratchProgress(ScratchCardLayout scratchCardLayout, int percent);

  void onScratchComplete();
}
