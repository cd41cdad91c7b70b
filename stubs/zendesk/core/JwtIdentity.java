// Stand-in for the Zendesk SDK's JwtIdentity: the user, known to support by a JWT.
package zendesk.core;

public class JwtIdentity {
    final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }
}
