package ui

/** The news post under the name NewsRepository imports; the class is feed.NewsPost. */
typealias NewsPost = feed.NewsPost
