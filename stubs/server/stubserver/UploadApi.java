package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.imageio.ImageIO;

/**
 * Stand-in server, image upload (ObsUploadRun): POST https://upload-server.example/r/service/{sid}/{oid}
 * with the multipart file "Filedata" and the member token in header userno. The file is kept under
 * its oid and answered with headers x-obs-hash (SHA-1 of the bytes) and x-obs-oid; it is served back
 * at url(sid, oid) (BaseApi.OBS_API_DOMAIN) and at the upload path itself. The YouTube thumbnail
 * host (YouTubeUtils) answers /vi/{videoId}/hqdefault.jpg with a plain picture in a colour of the id.
 */
class UploadApi implements Routes.Area {

	/** Where an uploaded file is read back; what the server puts in the answers that show it. */
	static String url(String sid, String oid) {
		return "http://" + Hosts.OBS + "/r/app/" + sid + "/" + oid;
	}

	@Override
	public void register(Routes routes, Store store) {
		routes.on(Hosts.UPLOAD, "/r/service/*", r -> "POST".equals(r.method) ? upload(store, r) : file(store, r));
		routes.on(Hosts.OBS, "/r/app/*", r -> file(store, r));
		routes.on("i.ytimg.com", "/vi/*", r -> r.path.matches("/vi/[\\w-]{11}/hqdefault\\.jpg")
				? picture(480, 360, r.path.split("/")[2]) : Reply.text(404, "no such video"));
	}

	/** A plain JPEG picture of one colour, made from the key so that each key gets its own. */
	static Reply picture(int width, int height, String key) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(key.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return new Reply(200, "image/jpeg", out.toByteArray());
	}

	private static Object upload(Store store, Request r) throws Exception {
		String[] parts = r.path.split("/");
		Request.Part file = r.files.get("Filedata");
		Store.Token token = store.tokens.get(r.header("userno"));
		if (token == null || token.displaced) {
			return Reply.text(403, "unknown userno");
		}
		if (parts.length != 5 || file == null) {
			return Reply.text(400, "expected /r/service/{sid}/{oid} with a Filedata part");
		}
		Store.Upload upload = new Store.Upload();
		upload.sid = parts[3];
		upload.oid = parts[4];
		upload.hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(file.bytes));
		upload.file = file;
		upload.userno = token.userno;
		store.uploads.put(upload.oid, upload);
		return Reply.json(Json.map("oid", upload.oid, "hash", upload.hash))
				.header("x-obs-hash", upload.hash).header("x-obs-oid", upload.oid);
	}

	private static Object file(Store store, Request r) {
		// /r/app/{sid}/{oid}, with a size (Tid) after it where the app asks for one.
		String[] parts = r.path.split("/");
		Store.Upload upload = parts.length > 4 ? store.uploads.get(parts[4]) : null;
		if (upload == null) {
			return Reply.text(404, "no such file");
		}
		String type = upload.file.contentType == null || upload.file.contentType.equals("application/octet-stream")
				? "image/jpeg" : upload.file.contentType;
		return new Reply(200, type, upload.file.bytes);
	}
}
