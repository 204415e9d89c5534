package cn.m4399.operate;

/**
 * Stand-in for the 4399 channel SDK's signed-in user (the SDK is not served by any registry).
 */
public class User {

    private final String uid;
    private final String state;
    private final String name;

    User(String uid, String state, String name) {
        this.uid = uid;
        this.state = state;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "User{uid='" + uid + "', state='" + state + "', name='" + name + "'}";
    }
}
