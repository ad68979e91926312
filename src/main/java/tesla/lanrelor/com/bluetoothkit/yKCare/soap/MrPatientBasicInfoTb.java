package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// MR_PATIENT_BASIC_INFO
/// </summary>
public class MrPatientBasicInfoTb extends Reflectable {
	/**
	 * Every field name doubles as a SOAP property name in Reflectable, so renaming a field
	 * silently drops it from both directions.
	 */
	public String SERIAL_NO;

	public String USER_ID;

	public String PATIENT_NAME;

	public String INPUT_CODE;

	/// <summary>
	/// 1:女  2:男 9:其他-
	/// 同：gender 性别
	/// </summary>
	public String SEX;

	/**
	 * Each *_CODE field sits beside its display-name field and is mapped on its own, so one can be
	 * set while the other stays null.
	 */
	public String SEX_CODE;

	/// <summary>
	/// 出生日期
	/// 同：birthDate 出生日期
	/// </summary>
	public long DATE_OF_BIRTH;

	/// <summary>
	/// 国籍
	/// 同：country 国籍
	/// </summary>
	public String NATIONALITY;

	public String NATIONALITY_CODE;

	/// <summary>
	/// 籍贯
	/// 同：nativePlace 籍贯
	/// </summary>
	public String NATIVE_PLACE;

	public String NATIVE_PLACE_CODE;

	/// <summary>
	/// 民族
	/// 同：clan 民族
	/// </summary>
	public String CLAN;

	public String CLAN_CODE;

	/// <summary>
	/// 文化程度
	/// 同：educationLevel 文化程度
	/// </summary>
	public String EDUCATION_LEVEL;

	public String EDUCATION_LEVEL_CODE;

	/// <summary>
	/// 证件类型（如：身份证）
	/// 同：idCardType 证件类型（如：身份证）
	/// </summary>
	public String ID_TYPE;

	public String ID_TYPE_CODE;

	/// <summary>
	/// /证件号码
	/// 同：idCardNo 证件号码
	/// </summary>
	public String ID_NO;

	/// <summary>
	/// 军官证号码(TDNO)
	/// 同：militaryIdCardNo 军官证号码
	/// </summary>
	public String MILITARY_ID_NO;

	/// <summary>
	/// 护照号码
	/// 同：passportNo 护照号码
	/// </summary>
	public String PASSPORT_NO;

	/// <summary>
	/// 户口簿/出生证号码
	/// 同：accountBookNo 户口簿/出生证号码
	/// </summary>
	public String HOUSEHOLD_REGISTER_NO;

	/// <summary>
	/// 驾驶证号码
	/// 同：driverLicenceNo 驾驶证号码
	/// </summary>
	public String DRIVING_LICENCE_NO;

	/// <summary>
	/// 其他证件号码
	/// 同：bornCertNo 其他证件号码
	/// </summary>
	public String OTHER_ID_NO;

	/// <summary>
	/// 社保卡号码
	/// 同：socialSecurityCardNo 社保卡号码
	/// </summary>
	public String SOCIAL_SECURITY_CARD_NO;

	/// <summary>
	/// 医保卡号码
	/// 同：medicalInsuranceCardNo 医保卡号码
	/// </summary>
	public String MEDICAL_INSURANCE_CARD_NO;

	/// <summary>
	/// 就诊卡号
	/// 同：clinicCardNo 就诊卡号
	/// </summary>
	public String EPTRM_NO;

	/// <summary>
	/// 病人身份证号码
	/// 同：patientIdCardNo 病人身份证号码
	/// </summary>
	public String PNMP;

	/// <summary>
	/// 诊疗卡号
	/// 同：treatmentCardNo 诊疗卡号
	/// </summary>
	public String MTPHKMR_NO;

	/// <summary>
	/// 健康档案卡号
	/// 同：healthFileCardNo 健康档案卡号
	/// </summary>
	public String HEALTH_CARD_ID;

	public String PHONE;

	public String MOBILE;

	public String E_MAIL;

	/// <summary>
	/// 婚姻状况
	/// </summary>
	public String MARITAL_STATUS;

	public String MARITAL_STATUS_CODE;

	/// <summary>
	/// 户口所在地
	/// </summary>
	public String REGISTERED_ADDR;

	public String REGISTERED_ADDR_CODE;

	/// <summary>
	/// 职业名称 
	/// 同：occupation 职业名称
	/// </summary>
	public String OCCUPATION_TYPE;

	public String OCCUPATION_TYPE_CODE;

	/// <summary>
	/// 工作单位名称 
	/// 同：unit 工作单位
	/// </summary>
	public String NAME_OF_EMPLOYER;

	/// <summary>
	/// 工作单位（单位）电话
	/// </summary>
	public String BUSINESS_PHONE;

	/// <summary>
	/// 工作单位（单位）地址
	/// </summary>
	public String BUSINESS_ADDRESS;

	/// <summary>
	/// 工作单位（单位）邮政编码
	/// </summary>
	public String BUSINESS_ZIPCODE;

	/// <summary>
	/// 联系人姓名
	/// </summary>
	public String CONTACT_NAME;

	/// <summary>
	/// 与患者关系
	/// </summary>
	public String CONTACT_TYPE;

	public String CONTACT_TYPE_CODE;

	/// <summary>
	/// 联系人电话
	/// </summary>
	public String CONTACT_PHONE;

	/// <summary>
	/// 联系人地址
	/// </summary>
	public String CONTACT_ADDR;

	/// <summary>
	/// 家庭地址(省)
	/// </summary>
	public String HOME_ADDR_STATE;

	/// <summary>
	/// 家庭地址(市)
	/// </summary>
	public String HOME_ADDR_CITY;

	/// <summary>
	/// 家庭地址(县)
	/// </summary>
	public String HOME_ADDR_COUNTY;

	/// <summary>
	/// 家庭地址(乡镇)
	/// </summary>
	public String HOME_ADDR_TOWNSHIP;

	/// <summary>
	/// 家庭地址(村)
	/// </summary>
	public String HOME_ADDR_VILLAGE;

	/// <summary>
	/// 家庭住址邮政编码
	/// </summary>
	public String HOME_ADDR_ZIPCODE;

	/// <summary>
	/// 家庭住址(详细地址门牌号)
	/// 同：homeAddress 家庭住址
	/// </summary>
	public String HOME_ADDR_HOUSE_NUMBER;

	/// <summary>
	/// 出生地(国家)
	/// </summary>
	public String BIRTH_PLACE;

	public String BIRTH_PLACE_CODE;

	/**
	 * The long timestamps are parsed with Long.valueOf. A reply in date-text form fails that parse
	 * and leaves 0 here, because only java.util.Date fields get the text-date fallback.
	 */
	public  long CREATE_DATETIME;

	/**
	 * On upload, primitive longs are never null, so 0 is sent whenever no timestamp was set.
	 */
	public  long UPDATE_DATETIME;

}
