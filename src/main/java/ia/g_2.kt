package ia

/** ZXing's luminance source over ARGB pixels (width, height, pixels). */
typealias g_2 = com.google.zxing.RGBLuminanceSource
