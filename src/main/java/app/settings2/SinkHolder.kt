package app.settings2

import androidx.compose.ui.geometry.Offset

/** Receives a drag gesture: where it started (an Offset packed into a Long) and each move. */
interface SinkHolder {
    fun onStart(position: Long)

    fun onDrag(delta: Offset)
}
