/*
 * Exercises the caller types against Spring's SecurityContextHolder: a user whose roles grow once
 * it is given an organization and workspace, a token-authenticated workspace, and a CI provider
 * checked by head SHA. The context is cleared after each test, so a caller set in one test cannot
 * leak into the next.
 */
package com.ixdavia.mercury.intake.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixdavia.mercury.intake.model.db.DBOrganization;
import com.ixdavia.mercury.intake.model.db.DBWorkspace;

import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

class AuthenticationTest {
    /**
     * Without this cleanup, the thread-local context would keep the last authentication that a
     * test set.
     */
    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Compares roles as a set of authority strings, so their order and enum type do not matter.
     */
    private static Set<String> authorities(Authentication a) {
        return a.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toSet());
    }

    @Test
    void callersInTheSecurityContext() {
        // With an empty context, no user counts as authenticated.
        assertFalse(AuthenticatedUser.isUserAuthenticated());

        AuthenticatedUser user = new AuthenticatedUser("u1", "Ann", new Date());
        SecurityContextHolder.getContext().setAuthentication(user);
        assertTrue(AuthenticatedUser.isUserAuthenticated());
        assertSame(user, AuthenticatedUser.getAuthentication());
        assertEquals("Ann", AuthenticatedUser.getAuthentication().getName());
        assertEquals(Set.of("ROLE_USER", "ROLE_ORG_ANONYMOUS"), authorities(user));
        DBOrganization organization = new DBOrganization();
        DBWorkspace workspace = new DBWorkspace();
        // Attaching an organization and workspace adds ROLE_ORG_WORK and keeps the user's earlier
        // two roles.
        user.setOrganizationAndWorkspace(organization, workspace);
        assertEquals(Set.of("ROLE_USER", "ROLE_ORG_ANONYMOUS", "ROLE_ORG_WORK"), authorities(user));

        TokenAuthenticatedWorkspace token = new TokenAuthenticatedWorkspace(organization, workspace);
        assertSame(organization, token.getOrganization());
        assertSame(workspace, token.getWorkspace());
        assertEquals(Set.of("ROLE_TOKEN"), authorities(token));
        SecurityContextHolder.getContext().setAuthentication(token);
        // Once a token caller replaces the user in the context, isUserAuthenticated reports false
        // even though an authentication is present.
        assertFalse(AuthenticatedUser.isUserAuthenticated());

        // Each role's authority string must equal its entry in AuthorizedRole.Constants, so the
        // two spellings stay in step.
        assertEquals(AuthorizedRole.Constants.TOKEN, AuthorizedRole.ROLE_TOKEN.getAuthority());
        assertEquals(AuthorizedRole.Constants.CI_PROVIDER, AuthorizedRole.ROLE_CI_PROVIDER.getAuthority());
        assertEquals(AuthorizedRole.Constants.USER, AuthorizedRole.ROLE_USER.getAuthority());
        assertEquals(AuthorizedRole.Constants.ORG_WORK, AuthorizedRole.ROLE_ORG_WORK.getAuthority());
        assertEquals(AuthorizedRole.Constants.ANONYMOUS, AuthorizedRole.ROLE_ANONYMOUS.getAuthority());
    }

    @Test
    void ciProviderHeadSha() {
        CiProviderAuthenticatedWorkspace ci = new CiProviderAuthenticatedWorkspace("abc123");
        // Matching is exact and case-sensitive, and a null on either side gives false.
        assertTrue(ci.doesHeadShaMatch("abc123"));
        assertFalse(ci.doesHeadShaMatch("ABC123"));
        assertFalse(ci.doesHeadShaMatch(null));
        assertFalse(new CiProviderAuthenticatedWorkspace(null).doesHeadShaMatch("abc123"));
        assertEquals(Set.of("ROLE_CI_PROVIDER"), authorities(ci));
    }
}
