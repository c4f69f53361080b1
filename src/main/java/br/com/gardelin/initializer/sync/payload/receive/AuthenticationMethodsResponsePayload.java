/*
 * Holds one authentication method read from a response, with Gson mapping each JSON key named in
 * @SerializedName onto a final field. toObject copies the fields into an AuthenticationMethods
 * model and resolves a missing root flag to true.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.flavor.model.AuthenticationMethods;

public class AuthenticationMethodsResponsePayload {
    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("image")
    private final String image;

    @SerializedName("action")
    private final String action;

    @SerializedName("actionParams")
    private final String actionParam;

    @SerializedName("needSignUp")
    private final boolean signUpRequired;

    @SerializedName("order")
    private final int order;

    /**
     * root is boxed so that it can stay null when the JSON omits it. Gson can build this class
     * without running the constructor, and the constructor itself always stores a non-null value.
     */
    @SerializedName("root")
    private final Boolean root;

    public AuthenticationMethodsResponsePayload(int id, String name, String image, String action, String actionParam, boolean signUpRequired, int order, boolean root) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.action = action;
        this.actionParam = actionParam;
        this.signUpRequired = signUpRequired;
        this.order = order;
        this.root = root;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean isSignUpRequired() {
        return signUpRequired;
    }

    public int getOrder() {
        return order;
    }

    public Boolean getRoot() {
        return root;
    }

    /**
     * Passes action before image here, unlike this class's constructor. A null root counts as
     * true, so only an explicit false produces false.
     */
    public AuthenticationMethods toObject() {
        return new AuthenticationMethods(
                id,
                name,
                action,
                image,
                actionParam,
                signUpRequired,
                order,
                root == null || root
        );
    }
}
