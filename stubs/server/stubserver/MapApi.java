package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in server, places (AttachLocationActivity, MapApi, MapUtils): the address of a point on
 * API_DOMAIN (/map/reverseGeocode), the Google Places text search and the static map images, all
 * from the seed's list of places.
 */
class MapApi implements Routes.Area {

	/** The Places API host (https). */
	static final String PLACES = "maps.googleapis.com";
	/** The static map image host. */
	static final String STATIC_MAPS = "maps.google.com";
	/** A point further than this from every known place has no address. */
	static final double NEAR_KM = 2;

	/** A place of the seed. */
	static class Place {
		String name;
		String address;
		double lat;
		double lng;
	}

	private List<Place> places;

	@Override
	public void register(Routes routes, Store store) {
		places = store.seedList("places", Place[].class);
		routes.on(Hosts.API, "/map/reverseGeocode", this::reverseGeocode);
		routes.on(PLACES, "/maps/api/place/textsearch/json", this::textSearch);
		routes.on(STATIC_MAPS, "/maps/api/staticmap", r -> image());
	}

	/** Distance in km between two points. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The address of the nearest place, or an empty one when none is near. */
	private Object reverseGeocode(Request r) {
		double lat = Double.parseDouble(r.param("lat"));
		double lng = Double.parseDouble(r.param("lng"));
		Place nearest = null;
		for (Place place : places) {
			if (km(lat, lng, place.lat, place.lng) <= NEAR_KM
					&& (nearest == null || km(lat, lng, place.lat, place.lng) < km(lat, lng, nearest.lat, nearest.lng))) {
				nearest = place;
			}
		}
		return Json.ok(nearest == null ? "" : nearest.address);
	}

	/** Places whose name or address holds every word of query, nearest to location first, within radius metres of it. */
	private Object textSearch(Request r) {
		String[] words = r.param("query").toLowerCase().trim().split("\\s+");
		String[] location = r.param("location") == null ? null : r.param("location").split(",");
		double radiusKm = r.param("radius") == null ? Double.MAX_VALUE : Double.parseDouble(r.param("radius")) / 1000;
		List<Place> found = new ArrayList<>();
		for (Place place : places) {
			String text = (place.name + " " + place.address).toLowerCase();
			boolean all = true;
			for (String word : words) {
				all &= text.contains(word);
			}
			if (all && (location == null || distance(place, location) <= radiusKm)) {
				found.add(place);
			}
		}
		if (location != null) {
			found.sort((a, b) -> Double.compare(distance(a, location), distance(b, location)));
		}
		List<Map<String, Object>> results = new ArrayList<>();
		for (Place place : found) {
			results.add(Json.map("name", place.name, "formatted_address", place.address,
					"geometry", Json.map("location", Json.map("lat", place.lat, "lng", place.lng))));
		}
		return Json.map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private static double distance(Place place, String[] location) {
		return km(place.lat, place.lng, Double.parseDouble(location[0]), Double.parseDouble(location[1]));
	}

	/** A plain map picture with a marker in its middle. */
	private static Reply image() throws Exception {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xE5E3DF));
		g.fillRect(0, 0, 200, 100);
		g.setColor(Color.RED);
		g.fillOval(95, 45, 10, 10);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}
}
