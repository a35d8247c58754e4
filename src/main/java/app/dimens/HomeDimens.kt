package app.dimens

/** The home content's horizontal padding on narrow screens, in dp. */
const val CompactHorizontalPadding: Float = 16f

/** The home content's horizontal padding on screens 720 dp wide or more, in dp. */
const val WideHorizontalPadding: Float = 32f

/** The vertical padding of the home content and the gap between its blocks, in dp. */
const val ContentSpacing: Float = 16f
