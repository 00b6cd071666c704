package com.gartara.jhome.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * JSON files and text to objects.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /** The object of the JSON text; null for empty text. Throws JsonParseException for malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** The text of the file at path, or "" when it can't be read. */
    public static String getJSONByJsonFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
