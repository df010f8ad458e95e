package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Ixsanixプラットフォーム上のユーザーを表します。
 * ユーザーIDを持っているか否かは、getHasApp()メソッドのブール値で確認できます。
 */
public class IxsanixPerson implements Serializable {
	/**
	 * Changing this value makes previously serialized persons fail to deserialize.
	 */
	private static final long serialVersionUID = 7593951286778553193L;
    
	@SerializedName("id")
	private String mId;
	@SerializedName("nickname")
	private String mNickname;
	@SerializedName("displayName")
	private String mDisplayName;
	@SerializedName("aboutMe")
	private String mAboutMe;
	@SerializedName("birthday")
	private Date mBirthday;
	/**
	 * This field holds a single IxsanixAddress, so the "addresses" JSON value must be an object;
	 * Gson fails to parse an array here.
	 */
	@SerializedName("addresses")
	private IxsanixAddress mAddresses;
	@SerializedName("profileUrl")
	private String mProfileUrl;
	/**
	 * The plain, Small, Large and Huge thumbnails each come from their own JSON key, and any of
	 * them may be null.
	 */
	@SerializedName("thumbnailUrl")
	private String mThumbnailUrl;
	@SerializedName("thumbnailUrlSmall")
	private String mThumbnailUrlSmall;
	@SerializedName("thumbnailUrlLarge")
	private String mThumbnailUrlLarge;
	@SerializedName("thumbnailUrlHuge")
	private String mThumbnailUrlHuge;
	@SerializedName("gender")
	private String mGender;
	/**
	 * Age is a primitive, so a missing "age" reads as 0 and cannot be told apart from a real value
	 * of 0.
	 */
	@SerializedName("age")
	private int mAge;
	/**
	 * Unlike the other fields, this one has no m prefix. The JSON key "hasApp" sets the mapping,
	 * and a missing key reads as false.
	 */
	@SerializedName("hasApp")
	private boolean hasApp;
	@SerializedName("userType")
	private String mUserType;
	/**
	 * As with age, a missing "grade" reads as 0.
	 */
	@SerializedName("grade")
	private int mGrade;

	/**
	 * このPersonのユニークなID。
	 * @return このPersonのユニークなID
	 */
	public String getId() {
		return mId;
	}
	/**
	 * このPersonのユニークなIDを設定します。
	 * @param id このPersonのユニークなID
	 */
	public void setId(String id) {
		this.mId = id;
	}
	/**
	 * このPersonのニックネーム。
	 * @return このPersonのニックネーム
	 */
	public String getNickname() {
		return mNickname;
	}
	/**
	 * このPersonのニックネームを設定します。
	 * @param nickname このPersonのニックネーム
	 */
	public void setNickname(String nickname) {
		this.mNickname = nickname;
	}
	/**
	 * アプリケーション上で表示されるべきPersonの名前。
	 * @return アプリケーション上で表示されるべきPersonの名前
	 */
	public String getDisplayName() {
		return mDisplayName;
	}
	/**
	 * アプリケーション上で表示されるべきPersonの名前を設定します。
	 * @param displayName アプリケーション上で表示されるべきPersonの名前
	 */
	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}
	/**
	 * Personの自己紹介。
	 * @return Personの自己紹介
	 */
	public String getAboutMe() {
		return mAboutMe;
	}
	/**
	 * Personの自己紹介を設定します。
	 * @param aboutMe Personの自己紹介
	 */
	public void setAboutMe(String aboutMe) {
		this.mAboutMe = aboutMe;
	}
	/**
	 * Personの誕生日。
	 * @return 誕生日
	 */
	public Date getBirthday() {
		return mBirthday;
	}	
	/**
	 * Personの誕生日を設定します。
	 * @param birthday Personの誕生日
	 */
	public void setBirthday(Date birthday) {
		this.mBirthday = birthday;
	}
	/**
	 * Personの住所。
	 * @return Personの住所
	 */
	public IxsanixAddress getAddresses() {
		return mAddresses;
	}
	/**
	 * Personの住所を設定します。
	 * @param addresses Personの住所
	 */
	public void setAddresses(IxsanixAddress addresses) {
		this.mAddresses = addresses;
	}
	/**
	 * PersonのプロフィールページへのURL。
	 * @return PersonのプロフィールページへのURL
	 */
	public String getProfileUrl() {
		return mProfileUrl;
	}
	/**
	 * PersonのプロフィールページへのURLを設定します。
	 * @param profileUrl PersonのプロフィールページへのURL
	 */
	public void setProfileUrl(String profileUrl) {
		this.mProfileUrl = profileUrl;
	}
	/**
	 * このpersonのprofile写真へのURL。
	 * @return このpersonのprofile写真へのURL
	 */
	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}
	/**
	 * このpersonのprofile写真へのURLを設定します.
	 * @param thumbnailUrl このpersonのprofile写真へのURL
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.mThumbnailUrl = thumbnailUrl;
	}
	/**
	 * このpersonのprofile写真(小)へのURL。
	 * @return このpersonのprofile写真(小)へのURL
	 */
	public String getThumbnailUrlSmall() {
		return mThumbnailUrlSmall;
	}
	/**
	 * このpersonのprofile写真(小)へのURLを設定します.
	 * @param thumbnailUrlSmall このpersonのprofile写真(小)へのURL
	 */
	public void setThumbnailUrlSmall(String thumbnailUrlSmall) {
		this.mThumbnailUrlSmall = thumbnailUrlSmall;
	}
	/**
	 * このpersonのprofile写真(大)へのURL。
	 * @return このpersonのprofile写真(大)へのURL
	 */
	public String getThumbnailUrlLarge() {
		return mThumbnailUrlLarge;
	}
	/**
	 * このpersonのprofile写真(大)へのURLを設定します.
	 * @param thumbnailUrlLarge このpersonのprofile写真(大)へのURL
	 */
	public void setThumbnailUrlLarge(String thumbnailUrlLarge) {
		this.mThumbnailUrlLarge = thumbnailUrlLarge;
	}
	/**
	 * このpersonのprofile写真(特大)へのURL。
	 * @return このpersonのprofile写真(特大)へのURL
	 */
	public String getThumbnailUrlHuge() {
		return mThumbnailUrlHuge;
	}
	/**
	 * このpersonのprofile写真(特大)へのURLを設定します.
	 * @param thumbnailUrlHuge このpersonのprofile写真(特大)へのURL
	 */
	public void setThumbnailUrlHuge(String thumbnailUrlHuge) {
		this.mThumbnailUrlHuge = thumbnailUrlHuge;
	}
	/**
	 * Personの性別
	 * @return Personの性別
	 */
	public String getGender() {
		return mGender;
	}
	/**
	 * Personの性別を設定します。
	 * @param gender Personの性別
	 */
	public void setGender(String gender) {
		this.mGender = gender;
	}
	/**
	 * Personの年齢を表す整数値。
	 * @return Personの年齢
	 */
	public int getAge() {
		return mAge;
	}
	/**
	 * Personの年齢を設定します。
	 * @param age Personの年齢
	 */
	public void setAge(int age) {
		this.mAge = age;
	}
	/**
	 * このPersonがIxsanixプラットフォームでユーザーIDを持っているか否か。
	 * @return このPersonがIxsanixプラットフォームでユーザーIDを取得している場合はtrue。取得していない場合はfalse。
	 */
	public boolean getHasApp() {
		// Returns false both when the person has no user ID and when the server sent no "hasApp"
		// key.
		return hasApp;
	}
	/**
	 * このPersonがユーザーIDを持っているか否かを設定します。
	 * @param hasApp IXSANIX ID が取得されているかを設定
	 */
	public void setHasApp(boolean hasApp) {
		this.hasApp = hasApp;
	}
	/**
	 * Personの利用者種別
	 * @return Personの利用者種別
	 */
	public String getUserType() {
		return mUserType;
	}
	/**
	 * Personの利用者種別を設定します。
	 * @param userType Personの利用者種別
	 */
	public void setUserType(String userType) {
		this.mUserType = userType;
	}
	/**
	 * Personの利用者等級
	 * @return Personの利用者等級
	 */
	public int getGrade() {
		return mGrade;
	}
	/**
	 * Personの利用者等級を設定します。
	 * @param grade Personの利用者等級
	 */
	public void setGrade(int grade) {
		this.mGrade = grade;
	}
}
