// Stand-in for the nend SDK's AdLoaders: the loader types an ad view can carry. The stand-in loads no
// ads, so no loader is ever made.
package net.nend.android;

final class AdLoaders {
    private AdLoaders() {
    }

    interface ImageLoader {
    }

    interface TextLoader {
    }
}
