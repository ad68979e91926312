package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The upgrade server (upgrade_address): upgrade/version answers the released bundle version and
 * where to download it (UpgradeUtil.checkversion reads ret_code, ret_info and ret_data's Version and
 * downloadurl); upgrade/bundle.zip answers the released bundle files packed as a zip.
 */
public final class Upgrade {
    private Upgrade() {
    }

    /** The released page bundle: its version and its files (path inside the zip, text). */
    public static final class Release {
        public String version;
        public final Map<String, String> files = new LinkedHashMap<>();

        Release(JSONObject seed) {
            version = seed.getString("version");
            seed.getJSONObject("files").forEach((path, text) -> files.put(path, String.valueOf(text)));
        }
    }

    static OfficeServer.Answer version(OfficeState state, Request request) {
        JSONObject data = new JSONObject(true);
        data.put("Version", state.release.version);
        data.put("downloadurl", "http://127.0.0.1:" + OfficeServer.PORT + "/upgrade/bundle.zip");
        JSONObject result = new JSONObject(true);
        result.put("ret_code", 0);
        result.put("ret_info", "");
        result.put("ret_data", data);
        return OfficeServer.Answer.json(result);
    }

    static OfficeServer.Answer bundle(OfficeState state, Request request) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : state.release.files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new OfficeServer.Answer(200, "application/zip", bytes.toByteArray());
    }
}
