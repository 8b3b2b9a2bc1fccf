/*
 * Holds one directory person as plain properties: String fields for single-valued attributes,
 * String[] fields for multi-valued ones, a byte array for the photo and an untyped password.
 * LdapPersonDao fills it from directory entries and reads it back when writing, so the field types
 * decide which setter each attribute goes through. Accessors store and return references directly,
 * with no copying, validation or defaults, so any unset field is null.
 */
package ldap.entity;

public class LdapPerson {

	/**
	 * Multi-valued; the DAO reads and writes it under the isMemberOf attribute name.
	 */
	private String[] isMemberOf;

	/**
	 * cn, sn and givenName are single-valued in this class; only the first value of a multi-valued
	 * directory attribute survives the read.
	 */
	private String cn;

	private String sn;

	private String givenName;

	/**
	 * Kept as String[] so a person can hold several unique numbers; the array is stored as given.
	 */
	private String[] rsEduPersonUniqueNumber;

	private String eduPersonPrincipalName;

	/**
	 * The key of the entry: the DAO builds the DN from it, and it is the only field that does not
	 * become an attribute on write.
	 */
	private String uid;

	/**
	 * Typed Object so it holds whatever the directory returns for the password; callers must check
	 * the runtime type before treating it as text.
	 */
	private Object userPassword;

	private String o;

	/**
	 * All values of the affiliation attribute; the primary one is held separately as a single
	 * String below.
	 */
	private String[] rsEduPersonAffiliation;

	/**
	 * Single value, kept apart from the affiliation array; nothing here checks that it appears
	 * among those values.
	 */
	private String rsEduPersonPrimaryAffiliation;

	private String[] rsEduPersonScopedAffiliation;

	private String[] homePhone;

	private String[] mobile;

	private String[] homePostalAddress;

	/**
	 * Kept as raw text; no date parsing or format check happens here or in the DAO.
	 */
	private String schacDateOfBirth;

	private String rsEduPersonEduLevel;

	private String preferredLanguage;

	private String[] schacUserPrivateAttribute;

	private String schacGender;

	/**
	 * Raw image bytes; the setter keeps the caller's array, so later changes to that array show
	 * through.
	 */
	private byte[] jpegPhoto;

	private String[] labeledURI;

	private String[] userCertificate;

	private String[] eduPersonEntitlement;

	private String[] eduPersonTargetedID;

	private String[] rsEduPersonAccessPhoneNumber;

	/**
	 * ou as a person attribute, distinct from the ou=People component of the DN the DAO builds.
	 */
	private String ou;

	private String rsEduPersonLocalNumber;

	private String[] mail;

	private String[] schacUserPresenceID;

	private String[] postalAddress;

	private String[] postalCode;

	private String[] l; // city

	private String[] street;

	private String[] rsEduPersonAddressCode;

	private String[] telephoneNumber;

	private String[] rsEduPersonExtensionNumber;

	private String[] facsimileTelephoneNumber;

	private String rsEduPersonDesignation;

	private String rsEduPersonPosition;

	private String rsEduPersonStudyType;

	private String rsEduPersonStudyStatus;

	private String[] rsEduPersonStaffCategory;

	/**
	 * Stored as text like schacDateOfBirth; comparisons against it would be string comparisons
	 * unless a caller parses it.
	 */
	private String rsEduPersonExpiryDate;

	private String description;

	/**
	 * Each getter returns the stored reference itself; for array fields callers share the array
	 * with this object.
	 */
	public String getCn() {
		return cn;
	}

	public String[] getIsMemberOf() {
		return isMemberOf;
	}

	/**
	 * Stores the given array as is, without copying; null is accepted.
	 */
	public void setIsMemberOf(String[] isMemberOf) {
		this.isMemberOf = isMemberOf;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String[] getRsEduPersonUniqueNumber() {
		return rsEduPersonUniqueNumber;
	}

	public void setRsEduPersonUniqueNumber(String[] rsEduPersonUniqueNumber) {
		this.rsEduPersonUniqueNumber = rsEduPersonUniqueNumber;
	}

	public String getEduPersonPrincipalName() {
		return eduPersonPrincipalName;
	}

	public void setEduPersonPrincipalName(String eduPersonPrincipalName) {
		this.eduPersonPrincipalName = eduPersonPrincipalName;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Changing uid changes the DN every DAO call builds, so update or delete then target a
	 * different entry rather than renaming this one.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public Object getUserPassword() {
		return userPassword;
	}

	/**
	 * Accepts any Object; the DAO hands it to the directory as given, so the caller chooses text
	 * or bytes.
	 */
	public void setUserPassword(Object userPassword) {
		this.userPassword = userPassword;
	}

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public String[] getRsEduPersonAffiliation() {
		return rsEduPersonAffiliation;
	}

	public void setRsEduPersonAffiliation(String[] rsEduPersonAffiliation) {
		this.rsEduPersonAffiliation = rsEduPersonAffiliation;
	}

	public String getRsEduPersonPrimaryAffiliation() {
		return rsEduPersonPrimaryAffiliation;
	}

	public void setRsEduPersonPrimaryAffiliation(
			String rsEduPersonPrimaryAffiliation) {
		this.rsEduPersonPrimaryAffiliation = rsEduPersonPrimaryAffiliation;
	}

	public String[] getRsEduPersonScopedAffiliation() {
		return rsEduPersonScopedAffiliation;
	}

	public void setRsEduPersonScopedAffiliation(
			String[] rsEduPersonScopedAffiliation) {
		this.rsEduPersonScopedAffiliation = rsEduPersonScopedAffiliation;
	}

	public String[] getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String[] homePhone) {
		this.homePhone = homePhone;
	}

	public String[] getMobile() {
		return mobile;
	}

	public void setMobile(String[] mobile) {
		this.mobile = mobile;
	}

	public String[] getHomePostalAddress() {
		return homePostalAddress;
	}

	public void setHomePostalAddress(String[] homePostalAddress) {
		this.homePostalAddress = homePostalAddress;
	}

	public String getSchacDateOfBirth() {
		return schacDateOfBirth;
	}

	public void setSchacDateOfBirth(String schacDateOfBirth) {
		this.schacDateOfBirth = schacDateOfBirth;
	}

	public String getRsEduPersonEduLevel() {
		return rsEduPersonEduLevel;
	}

	public void setRsEduPersonEduLevel(String rsEduPersonEduLevel) {
		this.rsEduPersonEduLevel = rsEduPersonEduLevel;
	}

	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public String[] getSchacUserPrivateAttribute() {
		return schacUserPrivateAttribute;
	}

	public void setSchacUserPrivateAttribute(
			String[] schacUserPrivateAttribute) {
		this.schacUserPrivateAttribute = schacUserPrivateAttribute;
	}

	public String getSchacGender() {
		return schacGender;
	}

	public void setSchacGender(String schacGender) {
		this.schacGender = schacGender;
	}

	public byte[] getJpegPhoto() {
		return jpegPhoto;
	}

	/**
	 * No copy is made; the DAO writes this same array to the directory on create or update.
	 */
	public void setJpegPhoto(byte[] jpegPhoto) {
		this.jpegPhoto = jpegPhoto;
	}

	public String[] getLabeledURI() {
		return labeledURI;
	}

	public void setLabeledURI(String[] labeledURI) {
		this.labeledURI = labeledURI;
	}

	public String[] getUserCertificate() {
		return userCertificate;
	}

	public void setUserCertificate(String[] userCertificate) {
		this.userCertificate = userCertificate;
	}

	public String[] getEduPersonEntitlement() {
		return eduPersonEntitlement;
	}

	public void setEduPersonEntitlement(String[] eduPersonEntitlement) {
		this.eduPersonEntitlement = eduPersonEntitlement;
	}

	public String[] getEduPersonTargetedID() {
		return eduPersonTargetedID;
	}

	public void setEduPersonTargetedID(String[] eduPersonTargetedID) {
		this.eduPersonTargetedID = eduPersonTargetedID;
	}

	public String[] getRsEduPersonAccessPhoneNumber() {
		return rsEduPersonAccessPhoneNumber;
	}

	public void setRsEduPersonAccessPhoneNumber(
			String[] rsEduPersonAccessPhoneNumber) {
		this.rsEduPersonAccessPhoneNumber = rsEduPersonAccessPhoneNumber;
	}

	public String getOu() {
		return ou;
	}

	/**
	 * Setting this never moves the entry, since the DN uses only uid.
	 */
	public void setOu(String ou) {
		this.ou = ou;
	}

	public String getRsEduPersonLocalNumber() {
		return rsEduPersonLocalNumber;
	}

	public void setRsEduPersonLocalNumber(String rsEduPersonLocalNumber) {
		this.rsEduPersonLocalNumber = rsEduPersonLocalNumber;
	}

	public String[] getMail() {
		return mail;
	}

	public void setMail(String[] mail) {
		this.mail = mail;
	}

	public String[] getSchacUserPresenceID() {
		return schacUserPresenceID;
	}

	public void setSchacUserPresenceID(String[] schacUserPresenceID) {
		this.schacUserPresenceID = schacUserPresenceID;
	}

	public String[] getPostalAddress() {
		return postalAddress;
	}

	/**
	 * postalAddress, postalCode, l and street are independent arrays; nothing here ties the i-th
	 * value of one to the i-th of another.
	 */
	public void setPostalAddress(String[] postalAddress) {
		this.postalAddress = postalAddress;
	}

	public String[] getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String[] postalCode) {
		this.postalCode = postalCode;
	}

	public String[] getL() {
		return l;
	}

	public void setL(String[] l) {
		this.l = l;
	}

	public String[] getStreet() {
		return street;
	}

	public void setStreet(String[] street) {
		this.street = street;
	}

	public String[] getRsEduPersonAddressCode() {
		return rsEduPersonAddressCode;
	}

	public void setRsEduPersonAddressCode(String[] rsEduPersonAddressCode) {
		this.rsEduPersonAddressCode = rsEduPersonAddressCode;
	}

	public String[] getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String[] telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String[] getRsEduPersonExtensionNumber() {
		return rsEduPersonExtensionNumber;
	}

	public void setRsEduPersonExtensionNumber(
			String[] rsEduPersonExtensionNumber) {
		this.rsEduPersonExtensionNumber = rsEduPersonExtensionNumber;
	}

	public String[] getFacsimileTelephoneNumber() {
		return facsimileTelephoneNumber;
	}

	public void setFacsimileTelephoneNumber(String[] facsimileTelephoneNumber) {
		this.facsimileTelephoneNumber = facsimileTelephoneNumber;
	}

	public String getRsEduPersonDesignation() {
		return rsEduPersonDesignation;
	}

	public void setRsEduPersonDesignation(String rsEduPersonDesignation) {
		this.rsEduPersonDesignation = rsEduPersonDesignation;
	}

	public String getRsEduPersonPosition() {
		return rsEduPersonPosition;
	}

	public void setRsEduPersonPosition(String rsEduPersonPosition) {
		this.rsEduPersonPosition = rsEduPersonPosition;
	}

	public String getRsEduPersonStudyType() {
		return rsEduPersonStudyType;
	}

	public void setRsEduPersonStudyType(String rsEduPersonStudyType) {
		this.rsEduPersonStudyType = rsEduPersonStudyType;
	}

	public String getRsEduPersonStudyStatus() {
		return rsEduPersonStudyStatus;
	}

	public void setRsEduPersonStudyStatus(String rsEduPersonStudyStatus) {
		this.rsEduPersonStudyStatus = rsEduPersonStudyStatus;
	}

	public String[] getRsEduPersonStaffCategory() {
		return rsEduPersonStaffCategory;
	}

	/**
	 * Stored as given like every other setter in this class; null is allowed.
	 */
	public void setRsEduPersonStaffCategory(String[] rsEduPersonStaffCategory) {
		this.rsEduPersonStaffCategory = rsEduPersonStaffCategory;
	}

	public String getRsEduPersonExpiryDate() {
		return rsEduPersonExpiryDate;
	}

	public void setRsEduPersonExpiryDate(String rsEduPersonExpiryDate) {
		this.rsEduPersonExpiryDate = rsEduPersonExpiryDate;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The last property; any new field needs matching lines in both the DAO's mapToContext and its
	 * context mapper to reach the directory.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
