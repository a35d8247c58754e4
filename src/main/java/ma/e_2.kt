package ma

/** ZXing's binarizer for images with light and shade. */
typealias e_2 = com.google.zxing.common.HybridBinarizer
