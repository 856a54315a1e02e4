// Stand-in for the nend SDK's SpotConfig: the spot id and API key of an ad placement.
package net.nend.android;

import android.content.Context;

final class SpotConfig {
    final int spotId;
    final String apiKey;

    SpotConfig(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }
}
