// Backend stand-in for the app's sales backend (the real one can't be had): the shape of seed.json, whose objects also keep the live state.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seed data as Gson reads it from seed.json. The server changes these objects in place
 * (current project, role, portrait, token, read state), so they are the in-memory state too.
 */
class Seed {
    List<Tenant> tenants = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    List<User> users = new ArrayList<>();
    /** AppletsInfo per tenant id; a tenant without an entry has no applet. */
    Map<String, JsonObject> applets;
    /** Phones registered with QMYX (status 1 on imk login). */
    List<String> qmyxPhones = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    List<Qr> qrcodes = new ArrayList<>();
    List<Release> releases = new ArrayList<>();

    static class Tenant {
        String id, name;
    }

    static class Project {
        String id, name, tenantId;
        int signFlag;
    }

    static class User {
        String id, phone, name, roleCode, teamId, portrait;
        int showCode, canSwitchRole;
        List<String> tenants = new ArrayList<>();
        List<String> projects = new ArrayList<>();
        /** The QDGJ member (QDGJUserInfo) of a show code 3 user, else null. */
        JsonObject member;
        /** Live state: the user's newest token and current project. */
        transient String token, projectId;
    }

    /** A notice (type "2"), reminder (type "1") or to-do (type "3") of one project. */
    static class Msg {
        String msgId, projectId, type, busCode, title, content, sendTime, senderName, androidRedirect,
                overTimeDetail, readTime;
        int readState;
    }

    static class Qr {
        String id, projectId;
        int typeCode;
    }

    static class Release {
        String versionName, content, publishTime, file;
        /** A forced release makes every older version unusable (currentVersionUseFlag false). */
        boolean force;
    }
}
