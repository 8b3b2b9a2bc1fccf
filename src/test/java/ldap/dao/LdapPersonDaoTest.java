/*
 * Starts an in-memory LDAP server on port 10389 with base dc=example,dc=org, builds LdapPersonDao
 * from the Spring XML config on the classpath, and reloads a base LDIF before every test. Tests
 * exercise create, both lookups, update, presence, listing and deletion, checking results through
 * the DAO and, where the DAO cannot show it, directly on the server. The server, bean factory and
 * DAO are created once and shared by all tests in the class.
 */
package ldap.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ldap.entity.LdapPerson;
import ldap.entity.PersonAttributeMapper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.ldap.NameAlreadyBoundException;
import org.springframework.ldap.core.LdapTemplate;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LdapPersonDaoTest {

	private static InMemoryDirectoryServer server;
	private static BeanFactory factory;
	private static LdapPersonDao dao;

	@BeforeClass
	public static void pokreniServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=org");
		// A null schema turns off schema checking, so entries with object classes such as
		// rsEduPerson can be stored without defining them.
		config.setSchema(null);
		config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", 10389));
		server = new InMemoryDirectoryServer(config);
		server.startListening();
		// The server is already listening before the Spring beans are built, so the DAO can
		// connect as soon as it is used.
		factory = new XmlBeanFactory(new ClassPathResource("META-INF/springConf.xml"));
		dao = (LdapPersonDao) factory.getBean("ldapPersonDao");
	}

	@AfterClass
	public static void zaustaviServer() {
		server.shutDown(true);
	}

	@Before
	public void napuniImenik() throws Exception {
		// Passing true clears every existing entry before import, so a person created by one test
		// cannot clash with a create in the next. The basedir system property must be set, or the
		// path starts with "null".
		server.importFromLDIF(true, System.getProperty("basedir") + "/stubs/ldap-base.ldif");
	}

	/**
	 * A fresh object on each call lets tests mutate or delete it freely. It fills multi-valued
	 * mail and a binary photo so that mapping of both kinds is exercised.
	 */
	private static LdapPerson osoba(String uid) {
		LdapPerson person = new LdapPerson();
		person.setUid(uid);
		person.setCn("Pera Peric");
		person.setSn("Peric");
		person.setGivenName("Pera");
		person.setUserPassword("{SHA}kSwQahQxBhXf6GubVxy6z3eEmm8=");
		person.setRsEduPersonAffiliation(new String[] { "student" });
		person.setMail(new String[] { "pera@example.org", "p@example.org" });
		person.setJpegPhoto(new byte[] { 1, 2, 3 });
		return person;
	}

	@Test
	public void kreiraIPronalaziOsobu() {
		dao.create(osoba("pera"));

		// Both lookup paths must map every attribute the same way.
		for (LdapPerson found : new LdapPerson[] { dao.findByPrimaryKey("pera"), dao.findActivePersonByUid("pera") }) {
			assertEquals("pera", found.getUid());
			assertEquals("Pera Peric", found.getCn());
			assertEquals("Pera", found.getGivenName());
			// The password comes back as a byte array, so it is turned into a String before
			// comparing.
			assertEquals("{SHA}kSwQahQxBhXf6GubVxy6z3eEmm8=", new String((byte[]) found.getUserPassword()));
			assertArrayEquals(new String[] { "student" }, found.getRsEduPersonAffiliation());
			assertArrayEquals(new String[] { "pera@example.org", "p@example.org" }, found.getMail());
			assertArrayEquals(new byte[] { 1, 2, 3 }, found.getJpegPhoto());
		}
		// An unknown uid yields null rather than an exception from either lookup.
		assertNull(dao.findByPrimaryKey("nema"));
		assertNull(dao.findActivePersonByUid("nema"));
		// A second create with the same uid must fail with NameAlreadyBoundException.
		try {
			dao.create(osoba("pera"));
			fail("uid pera vec postoji");
		} catch (NameAlreadyBoundException expected) {
		}
	}

	@Test
	public void menjaOsobu() {
		dao.create(osoba("pera"));
		LdapPerson person = dao.findByPrimaryKey("pera");
		person.setSn("Peric-Zikic");
		person.setMail(new String[] { "novi@example.org" });
		// A null photo passed to update must remove the attribute. givenName, left unchanged, must
		// survive the update.
		person.setJpegPhoto(null);

		dao.update(person);

		LdapPerson found = dao.findByPrimaryKey("pera");
		assertEquals("Peric-Zikic", found.getSn());
		assertArrayEquals(new String[] { "novi@example.org" }, found.getMail());
		assertNull(found.getJpegPhoto());
		assertEquals("Pera", found.getGivenName());
	}

	@Test
	public void proveravaPrisutnost() {
		dao.create(osoba("pera"));
		assertTrue(dao.isPresent("pera"));
		assertFalse(dao.isPresent("nema"));
	}

	@Test
	public void listaSamoRsEduPersonPodPeople() throws Exception {
		dao.create(osoba("pera"));
		dao.create(osoba("mika"));
		// A non-person entry under People and a person under UnactivePeople are both added.
		// findAll must skip both, leaving exactly the two created people.
		server.add("dn: cn=grupa,ou=People,dc=example,dc=org", "objectClass: groupOfNames", "cn: grupa");
		server.add("dn: uid=zika,ou=UnactivePeople,dc=example,dc=org", "objectClass: rsEduPerson", "uid: zika");

		List<LdapPerson> all = dao.findAll();

		Set<String> uids = new HashSet<String>();
		for (LdapPerson person : all) {
			uids.add(person.getUid());
		}
		assertEquals(2, all.size());
		assertEquals(new HashSet<String>(Arrays.asList("mika", "pera")), uids);
	}

	@Test
	public void briseAktivnuINeaktivnuOsobu() throws Exception {
		dao.create(osoba("pera"));
		// The same uid now exists under both branches. delete must remove only the People entry
		// and deleteUnactive only the UnactivePeople one.
		server.add("dn: uid=pera,ou=UnactivePeople,dc=example,dc=org", "objectClass: rsEduPerson", "uid: pera");

		dao.delete(osoba("pera"));
		assertFalse(dao.isPresent("pera"));
		assertTrue(server.entryExists("uid=pera,ou=UnactivePeople,dc=example,dc=org"));

		dao.deleteUnactive(osoba("pera"));
		assertFalse(server.entryExists("uid=pera,ou=UnactivePeople,dc=example,dc=org"));
	}

	@Test
	public void mapperDajeCnISn() {
		dao.create(osoba("pera"));
		LdapTemplate ldapTemplate = (LdapTemplate) factory.getBean("ldapTemplate");

		// The search base is relative to the template's base, and the mapper is used directly to
		// check that it fills cn and sn.
		List<?> persons = ldapTemplate.search("ou=People", "(uid=pera)", new PersonAttributeMapper());

		assertEquals(1, persons.size());
		assertEquals("Pera Peric", ((LdapPerson) persons.get(0)).getCn());
		assertEquals("Peric", ((LdapPerson) persons.get(0)).getSn());
	}
}
