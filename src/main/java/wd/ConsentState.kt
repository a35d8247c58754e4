package wd

typealias ConsentState = privacy.ConsentState
