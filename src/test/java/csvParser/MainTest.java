package csvParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MainTest {

	@Test
	public void pretvaraCsvULdifIZapisujeIzostaveneOsobe() throws Exception {
		// zika ima lozinku vec hashiranu MD5-om, zapisanu kao hex (velikim slovima)
		Files.write(Paths.get("original.csv"), String.join("\n",
				"Univerzitet u Beogradu, bg.ac.rs",
				"uid, sn, givenName, rsEduPersonUniqueNumber, userPassword, {MD5}userPassword, rsEduPersonAffiliation, mail, mail, jpegPhoto",
				"pera, Peric, Pera, 123, lozinka, , student, pera@bg.ac.rs, p@bg.ac.rs, AQID",
				"mika, Mikic, , 124, lozinka, , staff, mika@bg.ac.rs",
				"zika, Zikic, Zika, 125, , 98B347AE0606D2D1BC2C4E19FE3F3DB3, employee, zika@bg.ac.rs",
				"").getBytes(StandardCharsets.UTF_8));

		Main.main(new String[0]);

		String ldif = read("napravi.ldif");
		assertTrue(ldif.contains("dn: uid=pera,ou=People,dc=bg,dc=ac,dc=rs\n"
				+ "objectClass: top\nobjectClass: rsEduPerson\nobjectClass: eduMember\n"));
		assertTrue(ldif.contains("userPassword: {SHA}kSwQahQxBhXf6GubVxy6z3eEmm8=\n"));
		assertTrue(ldif.contains("mail: pera@bg.ac.rs\nmail: p@bg.ac.rs\njpegPhoto:: AQID\n"));
		assertTrue(ldif.contains("cn: Pera Peric\no: Univerzitet u Beogradu\n"
				+ "eduPersonPrincipalName: pera@bg.ac.rs\n"
				+ "rsEduPersonScopedAffiliation: student@bg.ac.rs\n"));
		assertTrue(ldif.contains("dn: uid=zika,ou=People,dc=bg,dc=ac,dc=rs\n"));
		assertTrue(ldif.contains("userPassword: {MD5}mLNHrgYG0tG8LE4Z/j89sw==\n"));
		assertFalse(ldif.contains("mika"));
		assertEquals("Osobe koje nisu exportovane u .ldif, jer nemaju sve obavezne atribute: \n"
				+ "4: mika, Mikic, , 124, lozinka, , staff, mika@bg.ac.rs, nedostaje atribut givenName; \n",
				read("error.log"));
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8);
	}
}
