/*
 * Reads and writes person entries in an LDAP directory through an injected Spring LdapTemplate,
 * translating between LdapPerson objects and directory attributes. Each single-entry operation
 * first turns a uid into a relative DN, uid=<uid> under ou=People, or under ou=UnactivePeople for
 * deleteUnactive, and the template resolves it against its own base. Writes go through
 * mapToContext, which copies person fields onto a directory context. Reads go through
 * PersonContextMapper, which copies attributes back into a new LdapPerson. The three uid lookups
 * turn a missing entry into null or false instead of an exception.
 */
package ldap.dao;

import java.io.Serializable;
import java.util.List;

import javax.naming.Name;

import ldap.entity.LdapPerson;

import org.apache.log4j.Logger;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.DistinguishedName;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.AbstractContextMapper;
import org.springframework.ldap.filter.EqualsFilter;

/**
 * Predstavlja implementaciju DAO pattern-a za rad sa Person objektom.
 * 
 */
public class LdapPersonDao implements Serializable {

	private static final long serialVersionUID = 6288599192628446122L;
	private static Logger log = Logger.getLogger(LdapPersonDao.class
			.getSimpleName());

	/**
	 * Must be set through setLdapTemplate before any other call; every operation dereferences it,
	 * so an unset template fails with NullPointerException.
	 */
	private LdapTemplate ldapTemplate;

	/**
	 * Postavlja LdapTemplate za pristup LDAP-u.
	 * 
	 * @param ldapTemplate
	 */
	public void setLdapTemplate(LdapTemplate ldapTemplate) {
		this.ldapTemplate = ldapTemplate;
	}

	/*
	 * Kreira korisnika.
	 * 
	 * @param person
	 */
	public void create(LdapPerson person) {
		// The adapter is built with the DN, so bind below needs no separate name; mapToContext
		// never sets uid as an attribute, only the DN carries it.
		DirContextAdapter context = new DirContextAdapter(buildDn(person));
		mapToContext(person, context);
		// Creates a new entry; binding a DN that already exists fails with an exception instead of
		// overwriting it.
		ldapTemplate.bind(context);
	}

	/**
	 * Pronalazi aktivnog korisnika sa prosledjenim uid-jem.
	 * 
	 * @param uid
	 * @return
	 */
	public LdapPerson findActivePersonByUid(String uid) {
		// Builds uid=<uid>,ou=People inline, the same DN that buildDn(uid) returns.
		DistinguishedName baseDN = new DistinguishedName();
		baseDN.add("ou", "People");
		baseDN.add("uid", uid);
		try {
			// A missing entry surfaces as NameNotFoundException and is turned into null; any other
			// directory error still propagates.
			return (LdapPerson) ldapTemplate.lookup(baseDN, getContextMapper());
		} catch (NameNotFoundException ex) {
			return null;
		}
	}

	/*
	 * Za prosledjeni objekat tipa LdapPerson vrsi izmenu nad odgovarajucim
	 * objektom u LDAP bazi podataka.
	 * 
	 * @param person
	 */
	public void update(LdapPerson person) {
		Name dn = buildDn(person);
		// Reads the current entry first so the context knows its existing values; a missing entry
		// throws here, unlike the find methods.
		DirContextOperations context = ldapTemplate.lookupContext(dn);
		// Must follow lookupContext: the context is in update mode and records each changed
		// attribute as a modification against the loaded values.
		mapToContext(person, context);
		// Sends only the recorded differences, so attributes that mapToContext does not touch and
		// values that did not change are left as they are.
		ldapTemplate.modifyAttributes(dn, context.getModificationItems());
	}

	/**
	 * Brise korisnika.
	 * 
	 * @param person
	 */
	public void delete(LdapPerson person) {
		// Removes the entry at uid=<uid>,ou=People; an entry under ou=UnactivePeople with the same
		// uid is not affected.
		ldapTemplate.unbind(buildDn(person));
	}

	/*
	 * Brise korisnika koji je neaktivan.
	 * 
	 * @param person
	 */
	public void deleteUnactive(LdapPerson person) {
		// Same as delete but targets the ou=UnactivePeople branch built by buildUnactiveDn.
		ldapTemplate.unbind(buildUnactiveDn(person));
	}

	/**
	 * Pronalazi korisnika sa prosledjenim uid-jem.
	 * 
	 * @param uid
	 * @return
	 */
	public LdapPerson findByPrimaryKey(String uid) {
		Name dn = buildDn(uid);
		try {
			// Same DN and null-on-missing rule as findActivePersonByUid, mapped through a fresh
			// PersonContextMapper.
			return (LdapPerson) ldapTemplate.lookup(dn, getContextMapper());
		} catch (NameNotFoundException ex) {
			return null;
		}
	}

	/**
	 * Ispituje da li je korisnik u bazi prisutan
	 * 
	 * @param uid
	 * @return
	 */
	public boolean isPresent(String uid) {
		Name dn = buildDn(uid);
		try {
			// Plain lookup without a mapper: only existence matters, so the returned object is
			// discarded.
			ldapTemplate.lookup(dn);
			return true;
		} catch (NameNotFoundException ex) {
			return false;
		}
	}

	/**
	 * Lista svih aktivnih korisnika.
	 * 
	 * @return List<LdapPerson>
	 */
	public List<LdapPerson> findAll() {
		// Encodes to (objectclass=rsEduPerson), so only entries with that object class come back.
		EqualsFilter filter = new EqualsFilter("objectclass", "rsEduPerson");
		// Searching from ou=People means entries under ou=UnactivePeople are never included.
		DistinguishedName baseDN = new DistinguishedName();
		baseDN.add("ou", "People");
		// Each hit is mapped to an LdapPerson; no match yields an empty list rather than null.
		return ldapTemplate.search(baseDN, filter.encode(),
				getContextMapper());
	}

	/**
	 * Vraca implementaciju ContextMapper-a
	 * 
	 * @return
	 */
	protected ContextMapper getContextMapper() {
		// A new mapper per call; subclasses can override this to change how entries become
		// objects.
		return new PersonContextMapper();
	}

	/**
	 * Builds a Person Distinguished Name based on data from supplied Person.
	 * 
	 * @param person
	 *            the DataObject class to build DN for
	 * @return the DN matching the supplied Person.
	 */
	protected Name buildDn(LdapPerson person) {
		// Only the uid takes part in the DN, so changing any other field never moves the entry.
		return buildDn(person.getUid());
	}

	/*
	 * Builds a Person unactive Distinguished Name based on data from supplied
	 * Person.
	 * 
	 * @param person the DataObject class to build DN for
	 * 
	 * @return the DN matching the supplied Person.
	 */
	protected Name buildUnactiveDn(LdapPerson person) {
		return buildUnactiveDn(person.getUid());
	}

	/*
	 * Builds a Person unactive Distinguished Name based on supplied uid.
	 * 
	 * @param uid the uid to build Person DN for
	 * 
	 * @return the Distinguished Name matching the supplied uid.
	 */
	protected Name buildUnactiveDn(String uid) {
		// Example: uid "abc" gives uid=abc,ou=UnactivePeople, relative to the template's base.
		DistinguishedName dn = new DistinguishedName();
		dn.add("ou", "UnactivePeople");
		dn.add("uid", uid);
		return dn;
	}

	/**
	 * Builds a Person Distinguished Name based on supplied uid.
	 * 
	 * @param uid
	 *            the uid to build Person DN for
	 * @return the Distinguished Name matching the supplied uid.
	 */
	protected Name buildDn(String uid) {
		// Example: uid "abc" gives uid=abc,ou=People, relative to the template's base.
		DistinguishedName dn = new DistinguishedName();
		// Order matters: add appends the more specific component, so ou must go in first to put
		// uid leftmost, as in uid=abc,ou=People.
		dn.add("ou", "People");
		dn.add("uid", uid);
		return dn;
	}

	protected void mapToContext(LdapPerson person, DirContextOperations context) {
		// Replaces objectclass with top and rsEduPerson on every write, which keeps created
		// entries matching the findAll filter.
		context.setAttributeValues("objectclass", new String[] { "top",
				"rsEduPerson" });
		// Single-valued fields use setAttributeValue and String[] fields use setAttributeValues,
		// mirroring the String and String[] types in LdapPerson.
		context.setAttributeValue("cn", person.getCn());
		context.setAttributeValue("sn", person.getSn());
		context.setAttributeValue("givenName", person.getGivenName());
		context.setAttributeValue("eduPersonPrincipalName",
				person.getEduPersonPrincipalName());
		// Passed as whatever Object the person holds, matching how PersonContextMapper reads it
		// back with getObjectAttribute.
		context.setAttributeValue("userPassword", person.getUserPassword());
		context.setAttributeValue("o", person.getO());
		context.setAttributeValues("rsEduPersonAffiliation",
				person.getRsEduPersonAffiliation());
		context.setAttributeValue("rsEduPersonPrimaryAffiliation",
				person.getRsEduPersonPrimaryAffiliation());
		context.setAttributeValues("rsEduPersonScopedAffiliation",
				person.getRsEduPersonScopedAffiliation());
		context.setAttributeValues("rsEduPersonUniqueNumber",
				person.getRsEduPersonUniqueNumber());
		context.setAttributeValues("homePhone", person.getHomePhone());
		context.setAttributeValues("mobile", person.getMobile());
		context.setAttributeValues("homePostalAddress",
				person.getHomePostalAddress());
		context.setAttributeValue("schacDateOfBirth",
				person.getSchacDateOfBirth());
		context.setAttributeValue("rsEduPersonEduLevel",
				person.getRsEduPersonEduLevel());
		context.setAttributeValue("preferredLanguage",
				person.getPreferredLanguage());
		context.setAttributeValues("schacUserPrivateAttribute",
				person.getSchacUserPrivateAttribute());
		context.setAttributeValue("schacGender", person.getSchacGender());
		// The photo is a byte array and goes through the single-value setter as one binary value.
		context.setAttributeValue("jpegPhoto", person.getJpegPhoto());
		context.setAttributeValues("labeledURI", person.getLabeledURI());
		context.setAttributeValues("userCertificate",
				person.getUserCertificate());
		context.setAttributeValues("eduPersonEntitlement",
				person.getEduPersonEntitlement());
		context.setAttributeValues("eduPersonTargetedID",
				person.getEduPersonTargetedID());
		context.setAttributeValues("rsEduPersonAccessPhoneNumber",
				person.getRsEduPersonAccessPhoneNumber());
		context.setAttributeValue("ou", person.getOu());
		context.setAttributeValue("rsEduPersonLocalNumber",
				person.getRsEduPersonLocalNumber());
		context.setAttributeValues("mail", person.getMail());
		context.setAttributeValues("schacUserPresenceID",
				person.getSchacUserPresenceID());
		context.setAttributeValues("postalAddress", person.getPostalAddress());
		context.setAttributeValues("postalCode", person.getPostalCode());
		context.setAttributeValues("l", person.getL());
		context.setAttributeValues("street", person.getStreet());
		context.setAttributeValues("rsEduPersonAddressCode",
				person.getRsEduPersonAddressCode());
		context.setAttributeValues("telephoneNumber",
				person.getTelephoneNumber());
		context.setAttributeValues("rsEduPersonExtensionNumber",
				person.getRsEduPersonExtensionNumber());
		context.setAttributeValues("facsimileTelephoneNumber",
				person.getFacsimileTelephoneNumber());
		context.setAttributeValue("rsEduPersonDesignation",
				person.getRsEduPersonDesignation());
		context.setAttributeValue("rsEduPersonPosition",
				person.getRsEduPersonPosition());
		context.setAttributeValue("rsEduPersonStudyType",
				person.getRsEduPersonStudyType());
		context.setAttributeValue("rsEduPersonStudyStatus",
				person.getRsEduPersonStudyStatus());
		context.setAttributeValues("rsEduPersonStaffCategory",
				person.getRsEduPersonStaffCategory());
		context.setAttributeValue("rsEduPersonExpiryDate",
				person.getRsEduPersonExpiryDate());
		context.setAttributeValue("description", person.getDescription());
		// The attributes set here must stay in step with doMapFromContext; an attribute added on
		// only one side is written but never read back, or read but never written.
		context.setAttributeValues("isMemberOf", person.getIsMemberOf());

	}

	/**
	 * Mapira attribute imenika u LDAP objekat Person.
	 * <p/>
	 */
	private static class PersonContextMapper extends AbstractContextMapper {

		/**
		 * Called by AbstractContextMapper for each looked-up or found entry, with the entry
		 * already cast to DirContextOperations; returns a new LdapPerson per entry.
		 */
		@Override
		public Object doMapFromContext(DirContextOperations context) {
			LdapPerson person = new LdapPerson();
			// getStringAttribute returns null when the entry lacks the attribute, so absent
			// attributes leave the matching field null.
			person.setCn(context.getStringAttribute("cn"));
			person.setSn(context.getStringAttribute("sn"));
			person.setGivenName(context.getStringAttribute("givenName"));
			person.setRsEduPersonUniqueNumber(context
					.getStringAttributes("rsEduPersonUniqueNumber"));
			person.setEduPersonPrincipalName(context
					.getStringAttribute("eduPersonPrincipalName"));
			// uid is read from the entry's attributes, not parsed from its DN, so the field stays
			// null if the entry carries no uid attribute.
			person.setUid(context.getStringAttribute("uid"));
			// Read as a raw Object since the directory may return the password as bytes or as
			// text.
			person.setUserPassword(context.getObjectAttribute("userPassword"));
			person.setO(context.getStringAttribute("o"));
			person.setRsEduPersonAffiliation(context
					.getStringAttributes("rsEduPersonAffiliation"));
			person.setRsEduPersonPrimaryAffiliation(context
					.getStringAttribute("rsEduPersonPrimaryAffiliation"));
			person.setRsEduPersonScopedAffiliation(context
					.getStringAttributes("rsEduPersonScopedAffiliation"));
			person.setHomePhone(context.getStringAttributes("homePhone"));
			person.setMobile(context.getStringAttributes("mobile"));
			person.setHomePostalAddress(context
					.getStringAttributes("homePostalAddress"));
			person.setRsEduPersonEduLevel(context
					.getStringAttribute("rsEduPersonEduLevel"));
			person.setPreferredLanguage(context
					.getStringAttribute("preferredLanguage"));
			person.setSchacUserPrivateAttribute(context
					.getStringAttributes("schacUserPrivateAttribute"));
			person.setSchacGender(context.getStringAttribute("schacGender"));
			// The cast requires the value to arrive as a byte array; a value of another type
			// throws ClassCastException.
			person.setJpegPhoto((byte[]) context
					.getObjectAttribute("jpegPhoto"));
			person.setLabeledURI(context.getStringAttributes("labeledURI"));
			person.setUserCertificate(context
					.getStringAttributes("userCertificate"));
			person.setEduPersonEntitlement(context
					.getStringAttributes("eduPersonEntitlement"));
			person.setEduPersonTargetedID(context
					.getStringAttributes("eduPersonTargetedID"));
			person.setRsEduPersonAccessPhoneNumber(context
					.getStringAttributes("rsEduPersonAccessPhoneNumber"));
			person.setOu(context.getStringAttribute("ou"));
			person.setRsEduPersonLocalNumber(context
					.getStringAttribute("rsEduPersonLocalNumber"));
			person.setMail(context.getStringAttributes("mail"));
			person.setSchacUserPresenceID(context
					.getStringAttributes("schacUserPresenceID"));
			person.setPostalAddress(context.getStringAttributes("postalAddress"));
			person.setPostalCode(context.getStringAttributes("postalCode"));
			person.setL(context.getStringAttributes("l"));
			person.setStreet(context.getStringAttributes("street"));
			person.setRsEduPersonAddressCode(context
					.getStringAttributes("rsEduPersonAddressCode"));
			person.setTelephoneNumber(context
					.getStringAttributes("telephoneNumber"));
			person.setRsEduPersonExtensionNumber(context
					.getStringAttributes("rsEduPersonExtensionNumber"));
			person.setFacsimileTelephoneNumber(context
					.getStringAttributes("facsimileTelephoneNumber"));
			person.setRsEduPersonDesignation(context
					.getStringAttribute("rsEduPersonDesignation"));
			person.setRsEduPersonPosition(context
					.getStringAttribute("rsEduPersonPosition"));
			person.setRsEduPersonStudyType(context
					.getStringAttribute("rsEduPersonStudyType"));
			person.setRsEduPersonStudyStatus(context
					.getStringAttribute("rsEduPersonStudyStatus"));
			person.setRsEduPersonStaffCategory(context
					.getStringAttributes("rsEduPersonStaffCategory"));
			person.setRsEduPersonExpiryDate(context
					.getStringAttribute("rsEduPersonExpiryDate"));
			person.setDescription(context.getStringAttribute("description"));
            // Placed after description here, but the order of these setters has no effect; each
            // reads an independent attribute.
            person.setSchacDateOfBirth(context.getStringAttribute("schacDateOfBirth"));
			person.setIsMemberOf(context.getStringAttributes("isMemberOf"));

			return person;
		}
	}

}
