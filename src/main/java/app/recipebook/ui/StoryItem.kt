package app.recipebook.ui

/**
 * One video or story of a feed, with the fields the feeds send (storyurl, storyimgurl, storytitle,
 * storydesc, auther, autherimg).
 */
class StoryItem(
    @JvmField val storyUrl: String,
    @JvmField val storyImageUrl: String,
    @JvmField val storyTitle: String,
    @JvmField val storyDesc: String,
    @JvmField val author: String,
    @JvmField val authorImage: String
)
