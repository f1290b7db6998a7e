/*
 * Represents an API caller authenticated as a user, carrying an id, a display name and an expiry
 * on top of the workspace authentication state. The static helpers read Spring Security's current
 * SecurityContext. Roles start as user and anonymous and gain the org-workspace role once
 * setOrganizationAndWorkspace binds an organization and a workspace.
 */
package com.ixdavia.mercury.intake.model;

import com.ixdavia.mercury.intake.model.db.DBOrganization;
import com.ixdavia.mercury.intake.model.db.DBWorkspace;

import java.util.Date;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Information about the authenticated API caller
 */
public class AuthenticatedUser extends AuthenticatedWorkspace {

    final String userId;
    final String name;
    final Date expiresAt;

    /**
     * Casts without checking, so a context holding another Authentication type, such as a token or
     * CI provider workspace, throws ClassCastException, while a null authentication returns null;
     * isUserAuthenticated tests the type first.
     */
    public static AuthenticatedUser getAuthentication() {
        SecurityContext context = SecurityContextHolder.getContext();
        return (AuthenticatedUser) context.getAuthentication();
    }

    public static boolean isUserAuthenticated() {
        SecurityContext context = SecurityContextHolder.getContext();
        Authentication authentication = context.getAuthentication();
        return authentication instanceof AuthenticatedUser;
    }

    public String getUserId() {
        return userId;
    }

    public AuthenticatedUser(String userId, String name, Date expiresAt) {
        super();
        this.userId = userId;
        this.name = name;
        this.expiresAt = expiresAt;
    }

    /**
     * Each call adds the org-workspace role again, so whether repeats collapse depends on the
     * roles collection type.
     */
    public void setOrganizationAndWorkspace(DBOrganization organization, DBWorkspace workspace) {
        this.organization = organization;
        this.workspace = workspace;
        roles.add(AuthorizedRole.ROLE_ORG_WORK);
    }

    @Override
    protected void initializeRoles() {
        roles.add(AuthorizedRole.ROLE_USER);
        roles.add(AuthorizedRole.ROLE_ANONYMOUS);
    }

    @Override
    public String getName() {
        return name;
    }
}
