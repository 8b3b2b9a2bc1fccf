/*
 * Passes as long as LdapKonekcija.main runs without throwing.
 */
package ldap;

import org.junit.Test;

public class LdapKonekcijaTest {

	@Test
	public void ucitavaSpringConfIDao() {
		LdapKonekcija.main(new String[0]);
	}
}
