/*
 * Serves a local HTTP endpoint on PORT. A POST writes a channel-list file from name and content, a
 * DELETE removes a cached file by numeric id, and each successful request returns CategoryList's
 * JSON listing.
 */
package com.player.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.player.model.CategoryList;
import fi.iki.elonen.NanoHTTPD;

/**
 * 本机网页：列出、上传、删除频道列表文件
 */
public class WebDiyServer extends NanoHTTPD {
    // 菜单信息和二维码中显示的端口
    public static final int PORT = 2020;

    public WebDiyServer() {
        super(PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            if (session.getMethod() == Method.POST) {
                // Parsing the body is what makes the form fields of a POST visible to
                // getParameters.
                session.parseBody(new HashMap<String, String>());
                CategoryList.writeFile(param(session, "name"), param(session, "content"));
            } else if (session.getMethod() == Method.DELETE) {
                CategoryList.deleteCacheFile(Integer.parseInt(param(session, "id")));
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", String.valueOf(CategoryList.toJson()));
        } catch (Exception e) {
            // Any failure, such as a missing parameter or a non-numeric id like "abc", becomes a
            // 400 with the exception message; String.valueOf keeps a null message printable.
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
    }

    private static String param(IHTTPSession session, String name) {
        Map<String, List<String>> params = session.getParameters();
        List<String> values = params.get(name);
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        // Only the first value of a repeated parameter is used.
        return values.get(0);
    }
}
