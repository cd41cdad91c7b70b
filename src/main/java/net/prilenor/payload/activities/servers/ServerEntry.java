/*
 * One item of the server screen, either a selectable server row or a section header; Gson stores
 * custom ones as JSON.
 */
package net.prilenor.payload.activities.servers;

import com.google.gson.annotations.SerializedName;

public class ServerEntry {

    // Serialized names keep the stored custom server JSON readable
    @SerializedName("a")
    String name;
    @SerializedName("b")
    String url;
    @SerializedName("c")
    ServerEntry.ItemType type;
    @SerializedName("d")
    String source;

    public ServerEntry(String name, String url, ItemType type, String source) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Gson stores the constant name, so renaming a constant or any serialized key above makes
     * previously saved entries unreadable.
     */
    enum ItemType {
        ROW,
        SECTION,
    }
}
