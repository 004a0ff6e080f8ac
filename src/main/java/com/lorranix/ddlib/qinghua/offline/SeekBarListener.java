/*
 * Copies the page seek bar's position into the jump dialog's page input, where
 * PageJumpClickListener reads it.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final BookReadView readView;

    SeekBarListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Progress 0 is shown as 1, so the input never suggests page 0.
        if (progress <= 0) {
            progress = 1;
        }
        readView.pageInput.setText(String.valueOf(progress));
    }

    /**
     * Start and stop of a drag need no action; only the progress value is mirrored.
     */
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
