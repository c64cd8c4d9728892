/*
 * Wraps every request the app makes to its server. Each public method packs its arguments as form
 * fields, post sends them and reads the whole answer, and call turns that answer into a JSON
 * object. Small helpers (list, strings, calendar, response, article, comment) then copy answer
 * fields into the app's classes. The class keeps no state between calls, but each call blocks on
 * the network, so it has to run off the Android main thread, as the pages' AsyncTasks do. post and
 * call never throw. Each public method maps a null answer to its own failure value, and only
 * saveAppform, addExam and modifyExam throw.
 */
package teltetix.app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.ArticleComments;
import teltetix.app.normalclass.ArticleDto;
import teltetix.app.normalclass.ArticleInfo;
import teltetix.app.normalclass.Major;
import teltetix.app.normalclass.Province;
import teltetix.app.normalclass.ResponseContents;
import teltetix.app.normalclass.School;
import teltetix.app.normalclass.UnivPojo;
import teltetix.app.normalclass.UnivScores;
import teltetix.app.normalclass.UserCreditRecord;
import teltetix.app.normalclass.UserExam;
import teltetix.app.normalclass.VoteDto;
import teltetix.app.normalclass.VoteItem;
import teltetix.app.normalclass.user;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器接口
 * Each member sends one POST to host + "/api/" + its own name with form fields and reads the JSON
 * answer, an object, into the app's classes. The host is the system property "teltetix.host". A
 * failed request gives what the callers take as failure: null, false, "###", or an empty list.
 */
public class TeltetixAPI {

	/**
	 * The context is not kept, so both constructors build the same stateless object.
	 */
	public TeltetixAPI(Context context) {
	}

	public TeltetixAPI() {
	}

	/**
	 * fields holds name/value pairs; a pair whose value is null is not sent. Returns the answer's
	 * bytes, or null when the request fails.
	 */
	private byte[] post(String member, String... fields) {
		// Any exception from encoding, connecting, writing, an error status reported by
		// getInputStream, or reading falls to the catch and becomes null.
		try {
			StringBuilder body = new StringBuilder();
			// Fields must come in pairs, because an odd count throws inside the try and the call
			// yields null. Example: ("a","1","b",null,"c","x y") gives a=1&c=x+y. The null-valued
			// b is dropped, and '&' goes only between the pairs that are kept.
			for (int i = 0; i < fields.length; i += 2) {
				if (fields[i + 1] == null)
					continue;
				if (body.length() > 0)
					body.append('&');
				// Only the value is URL-encoded. Names are written as they stand, so they must
				// already be form-safe.
				body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			// Setting the system property changes the host for every call. When it is unset, the
			// built-in default host is used.
			URL url = new URL(System.getProperty("teltetix.host", "http://www.app-host.example") + "/api/" + member);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// setDoOutput must be set before getOutputStream; writing the body is what carries the
			// form fields.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Reading the answer waits for the server. An error status throws here, and the method
			// returns null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The answer is copied 4096 bytes at a time until read reports the end of the stream
			// with -1.
			for (int n = in.read(buf); n > 0; n = in.read(buf))
				answer.write(buf, 0, n);
			in.close();
			return answer.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The answer as a JSON object, or null when the request or the JSON fails.
	 */
	private JSONObject call(String member, String... fields) {
		// Two causes collapse into one null: no answer bytes, or bytes that do not parse as a JSON
		// object, such as an array or an HTML error page.
		byte[] answer = post(member, fields);
		try {
			return answer == null ? null : new JSONObject(new String(answer, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The "list" array of an answer; empty when the request failed.
	 */
	private JSONArray list(JSONObject r) {
		// optJSONArray gives null both when "list" is missing and when it holds something other
		// than an array. Either way the result is an empty array, so callers can loop without a
		// null check.
		return r == null || r.optJSONArray("list") == null ? new JSONArray() : r.optJSONArray("list");
	}

	private String[] strings(JSONArray a) {
		// A null array gives a zero-length result. optString turns each element into text, so
		// numbers become decimal strings.
		String[] s = new String[a == null ? 0 : a.length()];
		for (int i = 0; i < s.length; i++)
			s[i] = a.optString(i);
		return s;
	}

	/**
	 * Converts the server's epoch milliseconds to a Calendar in the device's default time zone. A
	 * missing field reaches here as 0, the epoch itself.
	 */
	private Calendar calendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	private ResponseContents response(JSONObject r) {
		// A null answer becomes code -1 with a network-error message, so callers can always show
		// getDesc without a null check. -1 is also the server's refusal code, so only the message
		// tells the two cases apart. An answer with no code gives 0.
		return r == null ? new ResponseContents(-1, "网络异常，请检查网络连接!")
				: new ResponseContents(r.optInt("code"), r.optString("desc"));
	}

	/**
	 * "1" created, "0" name taken, "" when the request failed.
	 */
	public String register(user u) {
		JSONObject r = call("register", "userName", u.getUsername(), "passWord", u.getPassword());
		// optString gives "" when "result" is missing, the same value a failed request gives.
		return r == null ? "" : r.optString("result");
	}

	/**
	 * passWord is the MD5 of the password. Returns "sessionId#rank", with a leading "." while the
	 * user has no province or subject, "###" when refused, or "" when the request failed.
	 */
	public String Login(String userName, String passWord) {
		JSONObject r = call("Login", "userName", userName, "passWord", passWord);
		// Unlike register, a reachable server that leaves out "result" yields "###", a refusal.
		// Only a failed request yields "".
		return r == null ? "" : r.optString("result", "###");
	}

	public user SeeUser(String sessionId) {
		JSONObject r = call("SeeUser", "sessionId", sessionId);
		if (r == null)
			return null;
		// Every field is copied with optString or optInt, so a field the server leaves out becomes
		// "" or 0, never null.
		user u = new user();
		u.setUsername(r.optString("username"));
		u.setSex(r.optString("sex"));
		u.setProvince(r.optString("province"));
		u.setProvinceNum(r.optString("provinceNum"));
		u.setCity(r.optString("city"));
		u.setSchool(r.optString("school"));
		u.setGrade(r.optInt("grade"));
		u.setAddsbj(r.optString("addsbj"));
		u.setAddsbjNum(r.optString("addsbjNum"));
		u.setMobile(r.optString("mobile"));
		u.setEmail(r.optString("email"));
		u.setFstRate(r.optString("fstRate"));
		u.setScdRate(r.optString("scdRate"));
		u.setStuNum(r.optString("stuNum"));
		u.setScore(r.optString("score"));
		u.setRank(r.optString("rank"));
		return u;
	}

	/**
	 * Sends the fields that are set; the server names the province and subject from their numbers.
	 */
	public boolean updateUser(String sessionId, user u) {
		// Fields left null are dropped by post, so only the values set on u go to the server. A
		// grade of 0 is turned into null for the same reason, so an unset grade is never sent.
		// Province and subject names are not sent.
		JSONObject r = call("updateUser", "sessionId", sessionId, "sex", u.getSex(),
				"provinceNum", u.getProvinceNum(), "city", u.getCity(), "school", u.getSchool(),
				"grade", u.getGrade() == 0 ? null : u.getGrade() + "", "addsbjNum", u.getAddsbjNum(),
				"mobile", u.getMobile(), "email", u.getEmail(), "fstRate", u.getFstRate(),
				"scdRate", u.getScdRate(), "stuNum", u.getStuNum());
		// optBoolean is false when "result" is missing or not a boolean, so an answer that does
		// not confirm counts as failure.
		return r != null && r.optBoolean("result");
	}

	public String[] getCitys(String provinceNum) {
		// A failed request and a province with no cities both give an empty array.
		return strings(list(call("getCitys", "provinceNum", provinceNum)));
	}

	public String[] getSchools(String city) {
		return strings(list(call("getSchools", "city", city)));
	}

	/**
	 * rank is 100 minus the user's top-%. Returns the page's schools and the count of all matches,
	 * or null.
	 */
	public Object[] SearchUniv(UnivPojo univ, String sessionId, String rank, int pageNum) {
		// The int values are always sent, so a score bound of 0 reaches the server as "0". String
		// filters left null are dropped.
		JSONObject r = call("SearchUniv", "sessionId", sessionId, "rank", rank,
				"pageNum", pageNum + "", "pageSize", univ.getPageSize() + "",
				"batch", univ.getBatch(), "area", univ.getArea(), "univType", univ.getUnivType(),
				"univMode", univ.getUnivMode(), "startScore", univ.getStartScore() + "",
				"endScore", univ.getEndScore() + "", "searchType", univ.getSearchType(),
				"searchValue", univ.getSearchValue(), "tiaojian", univ.getTiaojian(),
				"sortName", univ.getSortName(), "sortValue", univ.getSortValue());
		if (r == null)
			return null;
		JSONArray a = list(r);
		List<School> schools = new ArrayList<School>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.optJSONObject(i);
			// Each school is numbered by its position across all pages. With pageSize 10 on page
			// 3, the first entry is (3-1)*10+0+1 = 21. pageNum is taken to start at 1.
			schools.add(new School((pageNum - 1) * univ.getPageSize() + i + 1, s.optString("univNum"),
					s.optString("univName"), s.optString("univType"), new Province(s.optString("provNum")),
					s.optString("fits"), 0, s.optInt("score")));
		}
		// Element 0 is the List<School>. Element 1 is the Integer total from optInt, which is 0
		// when "count" is missing.
		return new Object[] { schools, r.optInt("count") };
	}

	public School getUnivDetil(String univNum, String sessionId) {
		JSONObject r = call("getUnivDetil", "univNum", univNum, "sessionId", sessionId);
		if (r == null)
			return null;
		School s = new School();
		s.setUnivNum(r.optString("univNum"));
		s.setUnivName(r.optString("univName"));
		s.setProvince(new Province(r.optString("provNum")));
		s.setUnivType(r.optString("univType"));
		// BigDecimal parses the text, so a missing aai gives 0, but a non-numeric one throws
		// NumberFormatException out of this method instead of returning null.
		s.setAai(new BigDecimal(r.optString("aai", "0")));
		s.setUnivMode(r.optString("univMode"));
		s.setFoundYear(r.optInt("foundYear"));
		s.setUnivIntro(r.optString("intro"));
		s.setStdsay(r.optString("stdsay"));
		s.setStudy(r.optString("study"));
		s.setFood(r.optString("food"));
		s.setShelter(r.optString("shelter"));
		s.setTravel(r.optString("travel"));
		s.setEntertainment(r.optString("entertainment"));
		return s;
	}

	/**
	 * The answer is the picture file itself.
	 */
	public Bitmap getUnivPic(String univNum) {
		// Calls post directly because the answer is raw image bytes, not JSON. decodeByteArray
		// returns null when the bytes are not an image, so a null Bitmap covers both kinds of
		// failure.
		byte[] pic = post("getUnivPic", "univNum", univNum);
		return pic == null ? null : BitmapFactory.decodeByteArray(pic, 0, pic.length);
	}

	public List<UnivScores> getScores(String sessionId, String univNum) {
		// Null major fields are left out of the request, which asks for the school's own scores.
		return getScores(sessionId, univNum, null, null);
	}

	/**
	 * With mjrNum and mjrSer the scores are the major's, else the school's; one per year.
	 */
	public List<UnivScores> getScores(String sessionId, String univNum, String mjrNum, String mjrSer) {
		// A failed request and a school with no scores both give an empty list.
		JSONArray a = list(call("getScores", "sessionId", sessionId, "univNum", univNum,
				"mjrNum", mjrNum, "mjrSer", mjrSer));
		List<UnivScores> scores = new ArrayList<UnivScores>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.optJSONObject(i);
			scores.add(new UnivScores(s.optString("year"), s.optString("stuNum"),
					s.optString("lowScore"), s.optString("highScore"), s.optString("rank")));
		}
		return scores;
	}

	/**
	 * mark 1 means the user has no rank yet. Returns null when the request failed.
	 */
	public List<Major> searchMajor(String univNum, String sessionId, int mark) {
		JSONObject r = call("searchMajor", "univNum", univNum, "sessionId", sessionId, "mark", mark + "");
		// Null here tells a failed request apart from a school with no majors, which gives an
		// empty list.
		if (r == null)
			return null;
		JSONArray a = list(r);
		List<Major> majors = new ArrayList<Major>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.optJSONObject(i);
			Major major = new Major(m.optString("mjrNum"), m.optString("mjrName"),
					m.optString("mjrFits"), m.optString("score"));
			major.setMjrR(m.optString("mjrR"));
			major.setMjrSer(m.optString("mjrSer"));
			major.setMjSort1(m.optString("mjSort1"));
			major.setUnivNum(m.optString("univNum"));
			majors.add(major);
		}
		return majors;
	}

	/**
	 * major is mjrNum followed by mjrSer.
	 */
	public Major getMajorDetail(String univNum, String major, String sessionId) {
		JSONObject r = call("getMajorDetail", "univNum", univNum, "major", major, "sessionId", sessionId);
		if (r == null)
			return null;
		// This answer is not read for fit or score, so both are set to "".
		Major m = new Major(r.optString("mjrNum"), r.optString("mjrName"), "", "");
		m.setMjrSer(r.optString("mjrSer"));
		m.setLength(r.optString("length"));
		m.setTuition(r.optString("tuition"));
		m.setMjrIntro(r.optString("mjrIntro"));
		m.setStdAndSrch(r.optString("stdAndSrch"));
		m.setCourse(r.optString("course"));
		m.setRmjrName(r.optString("rmjrName"));
		m.setThings(r.optString("things"));
		m.setInClass(r.optString("inClass"));
		m.setExClass(r.optString("exClass"));
		m.setExam(r.optString("exam"));
		m.setOther(r.optString("other"));
		m.setHsbj(r.optString("hsbj"));
		m.setActivity(r.optString("activity"));
		// These four stay as JSONArray objects, passed on unconverted. Each is null when its field
		// is missing or is not an array.
		m.setMtchJob(r.optJSONArray("mtchJob"));
		m.setMtchJobRt(r.optJSONArray("mtchJobRt"));
		m.setAsalary1(r.optJSONArray("asalary1"));
		m.setAsalary5(r.optJSONArray("asalary5"));
		m.setMtchJobO(r.optString("mtchJobO"));
		m.setMtchSrvt(r.optString("mtchSrvt"));
		m.setMtchSrvtSH(r.optString("mtchSrvtSH"));
		m.setSkills(r.optString("skills"));
		m.setSa(r.optString("sa"));
		return m;
	}

	/**
	 * Returns null when the request failed.
	 */
	public List<Appform> getUserAppforms(String sessionId) {
		JSONObject r = call("getUserAppforms", "sessionId", sessionId);
		if (r == null)
			return null;
		JSONArray a = list(r);
		List<Appform> forms = new ArrayList<Appform>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject f = a.optJSONObject(i);
			Appform form = new Appform();
			form.setBatch(f.optString("batch"));
			form.setUnivNum(f.optString("univNum"));
			form.setUnivName(f.optString("univName"));
			// strings turns each array into a String[]. A missing array gives length 0, so the
			// four arrays on one form may differ in length.
			form.setMajorNum(strings(f.optJSONArray("majorNum")));
			form.setMajorName(strings(f.optJSONArray("majorName")));
			form.setMajorScore(strings(f.optJSONArray("majorScore")));
			form.setMajorFit(strings(f.optJSONArray("majorFit")));
			forms.add(form);
		}
		return forms;
	}

	/**
	 * Replaces the user's forms; only batch, univNum and majorNum are sent. Throws when the save
	 * failed.
	 */
	public void saveAppform(List<Appform> appforms, String sessionId) {
		// All forms travel in a single form field as JSON text. An empty list sends "[]".
		JSONArray forms = new JSONArray();
		for (Appform f : appforms) {
			Map<String, Object> form = new HashMap<String, Object>();
			form.put("batch", f.getBatch());
			form.put("univNum", f.getUnivNum());
			// Arrays.asList wraps the String[] so JSONArray receives a Collection. A null majorNum
			// throws NullPointerException here, before any request is made.
			form.put("majorNum", new JSONArray(Arrays.asList(f.getMajorNum())));
			forms.put(new JSONObject(form));
		}
		// Only a missing or unparsable answer counts as failure; what the answer says is not
		// checked.
		if (call("saveAppform", "sessionId", sessionId, "appforms", forms.toString()) == null)
			throw new IllegalStateException("saveAppform failed");
	}

	/**
	 * majorNum is mjrNum followed by mjrR; rank as in SearchUniv. Returns the fit label, or "".
	 */
	public String getMjrScore(String sessionId, String univNum, String majorNum, String rank) {
		JSONObject r = call("getMjrScore", "sessionId", sessionId, "univNum", univNum,
				"majorNum", majorNum, "rank", rank);
		return r == null ? "" : r.optString("result");
	}

	/**
	 * Exams oldest first, with the rank typed in as paiming, the share of schoolmates beaten as
	 * rank, and the weighted top-% as jiaquan; null when the request failed.
	 */
	public List<UserExam> listExam(String sessionId, String update) {
		// A null update is left out of the request.
		JSONObject r = call("listExam", "sessionId", sessionId, "update", update);
		if (r == null)
			return null;
		JSONArray a = list(r);
		List<UserExam> exams = new ArrayList<UserExam>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.optJSONObject(i);
			// examTime arrives as epoch milliseconds and becomes a Calendar through calendar.
			// sendExam sends it back the same way, with getTimeInMillis.
			UserExam exam = new UserExam(e.optInt("examId"), e.optInt("userId"), e.optString("examName"),
					calendar(e.optLong("examTime")), e.optString("sumScores"), e.optString("math"),
					e.optString("english"), e.optString("literratrue"), e.optString("addSbj"),
					e.optString("rank"));
			exam.setPaiming(e.optString("paiming"));
			exam.setJiaquan(e.optString("jiaquan"));
			exams.add(exam);
		}
		return exams;
	}

	/**
	 * The exam's rank is the rank typed in. addExam and modifyExam throw when the request failed.
	 */
	public void addExam(UserExam exam, String sessionId) {
		sendExam("addExam", exam, sessionId);
	}

	public void modifyExam(UserExam exam, String sessionId) {
		sendExam("modifyExam", exam, sessionId);
	}

	private void sendExam(String member, UserExam exam, String sessionId) {
		// getExamTime must not be null, or a NullPointerException escapes before any request. Only
		// a null answer throws; the answer's content is not read.
		if (call(member, "sessionId", sessionId, "examId", exam.getExamId() + "",
				"examName", exam.getExamName(), "examTime", exam.getExamTime().getTimeInMillis() + "",
				"sumScores", exam.getSumScores(), "math", exam.getMath(), "english", exam.getEnglish(),
				"literratrue", exam.getLiterratrue(), "addSbj", exam.getAddSbj(), "rank", exam.getRank()) == null)
			throw new IllegalStateException(member + " failed");
	}

	public void deleteExam(String examId, String sessionId) {
		// The answer is ignored, so a failed delete looks the same to the caller as a successful
		// one.
		call("deleteExam", "examId", examId, "sessionId", sessionId);
	}

	public UserCreditRecord getCredits(String sessionId) {
		JSONObject r = call("getCredits", "sessionId", sessionId);
		// A missing userId or credits field becomes 0.
		return r == null ? null : new UserCreditRecord(r.optInt("userId"), r.optInt("credits"));
	}

	public ResponseContents credit_signIn(String sessionId) {
		// Both credit calls go through response, so callers always receive a non-null
		// ResponseContents.
		return response(call("credit_signIn", "sessionId", sessionId));
	}

	public ResponseContents credit_share(String sessionId) {
		return response(call("credit_share", "sessionId", sessionId));
	}

	/**
	 * The votes this user has not answered yet.
	 */
	public List<VoteDto> getVotes(String sessionId) {
		JSONArray a = list(call("getVotes", "sessionId", sessionId));
		List<VoteDto> votes = new ArrayList<VoteDto>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject v = a.optJSONObject(i);
			JSONArray b = v.optJSONArray("items");
			List<VoteItem> items = new ArrayList<VoteItem>();
			for (int j = 0; j < b.length(); j++) {
				JSONObject item = b.optJSONObject(j);
				// Each VoteItem takes the voteId of its enclosing vote v, read again for every
				// item.
				items.add(new VoteItem(item.optInt("serNum"), v.optInt("voteId"),
						item.optString("voteItem"), item.optInt("selectedNum")));
			}
			// Only the vote's name and items are kept; voteId survives only inside the items.
			votes.add(new VoteDto(v.optString("voteName"), items));
		}
		return votes;
	}

	/**
	 * items are the serial numbers chosen; none chosen is refused.
	 */
	public boolean selectViteItem(String sessionId, int[] items) {
		// The chosen serial numbers are joined with commas, so {2,5,7} becomes "2,5,7". An empty
		// array sends an empty string.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < items.length; i++)
			s.append(i > 0 ? "," : "").append(items[i]);
		JSONObject r = call("selectViteItem", "sessionId", sessionId, "items", s.toString());
		return r != null && r.optBoolean("result");
	}

	/**
	 * advices holds QQ, email and text, in that order.
	 */
	public boolean addUserAdvices(String[] advices) {
		// advices needs at least three entries, and a null entry is left out of the request. No
		// sessionId is sent, so the advice is not tied to a user.
		JSONObject r = call("addUserAdvices", "qq", advices[0], "email", advices[1], "text", advices[2]);
		return r != null && r.optBoolean("result");
	}

	/**
	 * Strategy articles of category 6, 7 or 8, with title and HTML text. Null when the request
	 * failed.
	 */
	public List<ArticleDto> getCelueList(String category) {
		JSONObject r = call("getCelueList", "category", category);
		// Null here tells a failed request apart from an empty category.
		if (r == null)
			return null;
		JSONArray a = list(r);
		List<ArticleDto> articles = new ArrayList<ArticleDto>();
		for (int i = 0; i < a.length(); i++)
			articles.add(article(a.optJSONObject(i)));
		return articles;
	}

	private ArticleDto article(JSONObject a) {
		// Shared by getCelueList and getArticle. They read the same four fields, either from one
		// list entry or from the whole answer.
		ArticleDto article = new ArticleDto();
		article.setArticleTitle(a.optString("title"));
		article.setArticleAuthor(a.optString("author"));
		article.setArticlePostTime(a.optString("postTime"));
		article.setArticleText(a.optString("text"));
		return article;
	}

	/**
	 * News of category 0 to 5 for NewsPage; empty when the request failed.
	 */
	public List<ArticleInfo> getArticleList(int category) {
		// category is sent as decimal text. A failed request and an empty category both give an
		// empty list.
		JSONArray a = list(call("getArticleList", "category", category + ""));
		List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.optJSONObject(i);
			articles.add(new ArticleInfo(r.optInt("articleId"), r.optString("imgSrc"), r.optString("title"),
					r.optString("author"), r.optString("postTime"), r.optInt("popularity"),
					r.optInt("recommendCount"), r.optInt("comments")));
		}
		return articles;
	}

	/**
	 * One article for NewsDetailPage, or null.
	 */
	public ArticleDto getArticle(int id) {
		JSONObject r = call("getArticle", "articleId", id + "");
		return r == null ? null : article(r);
	}

	private ArticleComments comment(JSONObject c) {
		// A missing commentid becomes 0 through optInt and autoboxing, never null. commentTime
		// comes as epoch milliseconds.
		return new ArticleComments(c.optInt("commentid"), c.optInt("fatherCid"), c.optInt("articleId"),
				c.optString("userName"), c.optString("comment"), calendar(c.optLong("commentTime")),
				c.optInt("zan"));
	}

	/**
	 * Comments of the article oldest first; empty when the request failed.
	 */
	public List<ArticleComments> getArticleComments(int articleId) {
		JSONArray a = list(call("getArticleComments", "articleId", articleId + ""));
		List<ArticleComments> comments = new ArrayList<ArticleComments>();
		for (int i = 0; i < a.length(); i++)
			comments.add(comment(a.optJSONObject(i)));
		return comments;
	}

	public ArticleComments getArticleComment(int commentId) {
		JSONObject r = call("getArticleComment", "commentid", commentId + "");
		return r == null ? null : comment(r);
	}

	/**
	 * Code 1 when stored, -1 when refused.
	 */
	public ResponseContents addArticleComment(ArticleComments comment, String sessionId) {
		// fatherCid is always sent, -1 for a top-level comment. The comment's own id, user and
		// time are not sent.
		return response(call("addArticleComment", "sessionId", sessionId,
				"articleId", comment.getArticleId() + "", "fatherCid", comment.getFatherCid() + "",
				"comment", comment.getComment()));
	}

	/**
	 * A like counts once per user.
	 */
	public void dianZan(String commentId, String sessionId) {
		// dianZan and juBao both ignore the answer, so the caller cannot tell whether the request
		// went through.
		call("dianZan", "commentid", commentId, "sessionId", sessionId);
	}

	public void juBao(String commentId, String sessionId) {
		call("juBao", "commentid", commentId, "sessionId", sessionId);
	}
}
