/*
 * Lists the granted authorities that Spring Security checks for API callers, with each constant
 * reporting its role text as the authority string.
 */
package com.ixdavia.mercury.intake.model;

import org.springframework.security.core.GrantedAuthority;

public enum AuthorizedRole implements GrantedAuthority {
    ROLE_TOKEN("ROLE_TOKEN") ,
    ROLE_CI_PROVIDER("ROLE_CI_PROVIDER"),
    ROLE_USER("ROLE_USER"),
    ROLE_ORG_WORK("ROLE_ORG_WORK"),
    /**
     * The authority text here is ROLE_ORG_ANONYMOUS, not the constant's name, so checks must use
     * that text.
     */
    ROLE_ANONYMOUS("ROLE_ORG_ANONYMOUS") ;

    final String roleText;

    AuthorizedRole(String roleText) {
        this.roleText = roleText;
    }

    @Override
    public String getAuthority() {
        return roleText;
    }

    /**
     * String copies of each role text, usable where a compile-time constant is needed, such as
     * annotation values; they must stay equal to the enum texts.
     */
    public static class Constants {
        public final static String TOKEN = "ROLE_TOKEN";
        public final static String CI_PROVIDER = "ROLE_CI_PROVIDER";
        public final static String USER = "ROLE_USER";
        public final static String ORG_WORK = "ROLE_ORG_WORK";
        public final static String ANONYMOUS = "ROLE_ORG_ANONYMOUS";
    }
}
