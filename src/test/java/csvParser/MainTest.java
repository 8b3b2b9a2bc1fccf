/*
 * Writes a small CSV to the working directory, runs Main.main with no arguments, then reads
 * napravi.ldif and error.log back and checks both. The first CSV row holds the organisation name
 * and domain, the second the attribute names, and each later row one person. Rows missing a
 * required attribute, or with more values than attributes, must stay out of the LDIF and be listed
 * in error.log with their line number.
 */
package csvParser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MainTest {

	@Test
	public void pretvaraCsvULdifIZapisujeIzostaveneOsobe() throws Exception {
		// zika ima lozinku vec hashiranu MD5-om, zapisanu kao hex (velikim slovima);
		// kolona bez imena se preskace, a laza ima vrednost vise nego sto ima atributa
		Files.write(Paths.get("original.csv"), String.join("\n",
				"Univerzitet u Beogradu, bg.ac.rs",
				"uid, sn, givenName, , rsEduPersonUniqueNumber, userPassword, {MD5}userPassword, rsEduPersonAffiliation, mail, mail, jpegPhoto",
				"pera, Peric, Pera, x, 123, šifra, , student, pera@bg.ac.rs, p@bg.ac.rs, AQID",
				"mika, Mikic, , x, 124, lozinka, , staff, mika@bg.ac.rs",
				"zika, Zikic, Zika, x, 125, , 98B347AE0606D2D1BC2C4E19FE3F3DB3, employee, zika@bg.ac.rs",
				"laza, Lazic, Laza, x, 126, lozinka, , staff, laza@bg.ac.rs, Bulevar 1, Beograd, AQID",
				"").getBytes(StandardCharsets.UTF_8));

		// No arguments are passed, so the test relies on Main picking up original.csv and writing
		// both output files in the same working directory.
		Main.main(new String[0]);

		String ldif = read("napravi.ldif");
		// The DN is uid plus ou=People plus one dc per label of the first row's domain, so
		// bg.ac.rs gives dc=bg,dc=ac,dc=rs.
		assertTrue(ldif.contains("dn: uid=pera,ou=People,dc=bg,dc=ac,dc=rs\n"
				+ "objectClass: top\nobjectClass: rsEduPerson\nobjectClass: eduMember\n"));
		// {SSHA}: base64 od SHA-1(lozinka u UTF-8 + so) i soli
		Matcher ssha = Pattern.compile("userPassword: \\{SSHA\\}(\\S+)\n").matcher(ldif);
		assertTrue(ssha.find());
		byte[] hashISo = Base64.getDecoder().decode(ssha.group(1));
		// A SHA-1 digest is 20 bytes long, so everything after index 20 is the salt.
		byte[] so = Arrays.copyOfRange(hashISo, 20, hashISo.length);
		assertTrue(so.length > 0);
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update("šifra".getBytes(StandardCharsets.UTF_8));
		// digest(so) appends the salt after the password bytes fed by update, recomputing
		// SHA-1(password + salt). Because the salt is random, the test recomputes the digest and
		// cannot compare against a fixed string.
		assertArrayEquals(md.digest(so), Arrays.copyOf(hashISo, 20));
		// Repeated mail columns become repeated mail lines in column order, and jpegPhoto uses the
		// double-colon base64 form.
		assertTrue(ldif.contains("mail: pera@bg.ac.rs\nmail: p@bg.ac.rs\njpegPhoto:: AQID\n"));
		// cn joins givenName and sn, o comes from the first row, the principal name from the first
		// mail, and the scoped affiliation appends the domain.
		assertTrue(ldif.contains("cn: Pera Peric\no: Univerzitet u Beogradu\n"
				+ "eduPersonPrincipalName: pera@bg.ac.rs\n"
				+ "rsEduPersonScopedAffiliation: student@bg.ac.rs\n"));
		assertTrue(ldif.contains("dn: uid=zika,ou=People,dc=bg,dc=ac,dc=rs\n"));
		assertTrue(ldif.contains("userPassword: {MD5}mLNHrgYG0tG8LE4Z/j89sw==\n"));
		assertFalse(ldif.contains("mika"));
		assertFalse(ldif.contains("laza"));
		assertEquals("Osobe koje nisu exportovane u .ldif, jer nemaju sve obavezne atribute: \n"
				+ "4: mika, Mikic, , x, 124, lozinka, , staff, mika@bg.ac.rs, nedostaje atribut givenName; \n"
				+ "6: laza, Lazic, Laza, x, 126, lozinka, , staff, laza@bg.ac.rs, Bulevar 1, Beograd, AQID, vise vrednosti nego atributa; \n",
				read("error.log"));
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8);
	}
}
