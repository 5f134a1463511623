/*
 * Stand-in for the platform's member server (the bikemt/... calls), part of PlatformServer:
 * sessions and city tokens, accounts with verification codes (printed on the console instead of
 * a text message), sign-in, announcements, mail and the app's current version, computed from the
 * request and the in-memory state. Bodies are decoded and encoded with the app's
 * MtWebAPIContext under the session's AES key; getclientkey's key travels under the client's
 * RSA public key.
 */
package platform;

import com.meldaza.webapi.WebAPIBody;
import com.meldaza.webapi.impl.AESSecureKey;
import com.meldaza.webapi.impl.RSASecureKey;
import com.meldaza.webapi.mt.v1.MtWebAPIContext;
import com.meldaza.webapi.mt.v1.postBindNewPhone;
import com.meldaza.webapi.mt.v1.postCityBaseInfo;
import com.meldaza.webapi.mt.v1.postCityToken;
import com.meldaza.webapi.mt.v1.postClientKey;
import com.meldaza.webapi.mt.v1.postClientLogin;
import com.meldaza.webapi.mt.v1.postGetRegistVcode;
import com.meldaza.webapi.mt.v1.postGetResetPwdVcode;
import com.meldaza.webapi.mt.v1.postListMail;
import com.meldaza.webapi.mt.v1.postResetPwd;
import com.meldaza.webapi.mt.v1.postSubmitMail;
import com.meldaza.webapi.mt.v1.postUpdatePwd;
import com.meldaza.webapi.mt.v1.postUserReg;
import com.meldaza.webapi.mt.v1.retCityBaseInfo;
import com.meldaza.webapi.mt.v1.retCityListInfo;
import com.meldaza.webapi.mt.v1.retCityToken;
import com.meldaza.webapi.mt.v1.retClientKey;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.meldaza.webapi.mt.v1.retGetRegistVcode;
import com.meldaza.webapi.mt.v1.retListAnnc;
import com.meldaza.webapi.mt.v1.retListMail;
import com.meldaza.webapi.mt.v1.retSysInfo;
import com.meldaza.webapi.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

import platform.PlatformServer.Annc;
import platform.PlatformServer.City;
import platform.PlatformServer.Mail;
import platform.PlatformServer.Member;
import platform.PlatformServer.Session;

class MemberServer {
	private final PlatformServer server;
	private final MtWebAPIContext context = new MtWebAPIContext();
	/** The last verification code sent to each phone. */
	private final Map<String, String> codes = new HashMap<>();

	MemberServer(PlatformServer server) {
		this.server = server;
	}

	byte[] handle(String action, String content, String host) {
		WebAPIBody request = context.createRequestBody(action);
		if (!request.checkSession()) {
			return clientKey((postClientKey) context.createRequestBody(action, content, null));
		}
		Session session = server.sessions.get(context.getVisitPair().getVisitorSource(content).getValue("clientid"));
		WebAPIBody reply;
		if (session == null) {
			reply = context.createResponseBody(action);
			fail(reply, PlatformServer.ERR_SESSION, "会话不存在或已过期");
			return reply.encode().getBytes(StandardCharsets.UTF_8);
		}
		request = context.createRequestBody(action, content, session.key);
		reply = request.createResponseBody();
		reply.setRetcode(PlatformServer.OK);
		reply.setRetmsg("成功");
		if (!request.isValid()) {
			fail(reply, PlatformServer.ERR_SIGN, "签名校验失败");
		} else if (request.checkLogin() && session.member == null) {
			fail(reply, PlatformServer.ERR_LOGIN, "请先登录");
		} else {
			answer(action, request, reply, session, host);
		}
		return reply.encode(session.key).getBytes(StandardCharsets.UTF_8);
	}

	private static void fail(WebAPIBody reply, String code, String message) {
		reply.setRetcode(code);
		reply.setRetmsg(message);
	}

	/** Opens a session: its AES key goes back encrypted under the client's RSA public key. */
	private byte[] clientKey(postClientKey request) {
		retClientKey reply = request.createResponseBody();
		RSASecureKey clientKey;
		try {
			clientKey = new RSASecureKey(request.getPubkey());
		} catch (RuntimeException e) {
			fail(reply, PlatformServer.ERR_PARAM, "公钥无效");
			return reply.encode().getBytes(StandardCharsets.UTF_8);
		}
		Session session = new Session();
		session.clientid = server.randomText(24);
		String key = server.randomText(16);
		session.key = new AESSecureKey(key);
		server.sessions.put(session.clientid, session);
		reply.setRetcode(PlatformServer.OK);
		reply.setRetmsg("成功");
		reply.setClientid(session.clientid);
		reply.setKey(key);
		return reply.encode(clientKey).getBytes(StandardCharsets.UTF_8);
	}

	private void answer(String action, WebAPIBody request, WebAPIBody reply, Session session, String host) {
		Member member = session.member;
		switch (action) {
		case "/bikemt/security/getcitytoken":
			if (city(((postCityToken) request).getCityid()) == null) {
				fail(reply, PlatformServer.ERR_PARAM, "城市不存在");
			} else {
				server.tokens.remove(session.token);
				session.token = server.randomText(32);
				server.tokens.put(session.token, session);
				((retCityToken) reply).setAccesstoken(session.token);
			}
			break;
		case "/bikemt/business/citybaseinfo":
			if (city(((postCityBaseInfo) request).getCityid()) == null) {
				fail(reply, PlatformServer.ERR_PARAM, "城市不存在");
			} else {
				String address = StringUtils.isEmptyReplace(host, "127.0.0.1:" + server.getPort());
				((retCityBaseInfo) reply).setServiceinfo("http://" + address + "/gw/");
				((retCityBaseInfo) reply).setExchangeKey(server.gateway.exchangeKey);
			}
			break;
		case "/bikemt/business/citylistinfo":
			for (City city : server.seed.cities) {
				retCityListInfo.ListCity item = ((retCityListInfo) reply).new ListCity();
				item.setCityid(city.cityid);
				item.setCityname(city.cityname);
				((retCityListInfo) reply).addListCity(item);
			}
			break;
		case "/bikemt/security/getregistvcode": {
			String phone = ((postGetRegistVcode) request).getPhone();
			if (StringUtils.isEmpty(phone)) {
				fail(reply, PlatformServer.ERR_PARAM, "请输入手机号");
			} else {
				((retGetRegistVcode) reply).setCheckcode(sendCode(phone));
			}
			break;
		}
		case "/bikemt/security/getresetpwdvcode": {
			String phone = ((postGetResetPwdVcode) request).getPhone();
			if (StringUtils.isEmpty(phone) || server.memberByPhone(phone) == null) {
				fail(reply, PlatformServer.ERR_PARAM, "该手机号未注册");
			} else {
				sendCode(phone);
			}
			break;
		}
		case "/bikemt/member/register": {
			postUserReg reg = (postUserReg) request;
			if (StringUtils.isEmpty(reg.getPhone(), reg.getPassword())) {
				fail(reply, PlatformServer.ERR_PARAM, "请输入手机号和密码");
			} else if (!checkCode(reg.getPhone(), reg.getCheckcode())) {
				fail(reply, PlatformServer.ERR_PARAM, "验证码错误");
			} else if (server.memberByPhone(reg.getPhone()) != null) {
				fail(reply, PlatformServer.ERR_PARAM, "该手机号已注册");
			} else {
				Member created = new Member();
				created.userid = reg.getPhone();
				created.name = reg.getPhone();
				created.phone = reg.getPhone();
				created.password = reg.getPassword();
				server.seed.members.add(created);
				codes.remove(reg.getPhone());
			}
			break;
		}
		case "/bikemt/security/clientlogin": {
			postClientLogin login = (postClientLogin) request;
			Member found = null;
			for (Member each : server.seed.members) {
				if (each.phone.equals(login.getLoginname()) || each.userid.equals(login.getLoginname())) {
					found = each;
				}
			}
			if (found == null || !found.password.equalsIgnoreCase(String.valueOf(login.getPassword()))) {
				fail(reply, PlatformServer.ERR_PARAM, "用户名或密码错误");
			} else {
				session.member = found;
				((retClientLogin) reply).setPhoneno(found.phone);
				((retClientLogin) reply).setUserid(found.userid);
			}
			break;
		}
		case "/bikemt/security/clientlogout":
			session.member = null;
			break;
		case "/bikemt/member/getmemberinfo":
		case "/bikemt/business/memberbizinfo":
			break;
		case "/bikemt/member/bindnewphone": {
			postBindNewPhone bind = (postBindNewPhone) request;
			if (!checkCode(bind.getNewphone(), bind.getCheckcode())) {
				fail(reply, PlatformServer.ERR_PARAM, "验证码错误");
			} else if (server.memberByPhone(bind.getNewphone()) != null) {
				fail(reply, PlatformServer.ERR_PARAM, "该手机号已被绑定");
			} else {
				member.phone = bind.getNewphone();
				codes.remove(bind.getNewphone());
			}
			break;
		}
		case "/bikemt/member/resetpwd": {
			postResetPwd reset = (postResetPwd) request;
			Member found = server.memberByPhone(String.valueOf(reset.getPhone()));
			if (found == null) {
				fail(reply, PlatformServer.ERR_PARAM, "该手机号未注册");
			} else if (!checkCode(reset.getPhone(), reset.getCheckcode())) {
				fail(reply, PlatformServer.ERR_PARAM, "验证码错误");
			} else if (StringUtils.isEmpty(reset.getNewpassword())) {
				fail(reply, PlatformServer.ERR_PARAM, "请输入新密码");
			} else {
				found.password = DigestUtils.md5Hex(reset.getNewpassword());
				codes.remove(reset.getPhone());
			}
			break;
		}
		case "/bikemt/member/updatepwd": {
			postUpdatePwd update = (postUpdatePwd) request;
			if (StringUtils.isEmpty(update.getPassword())
					|| !member.password.equalsIgnoreCase(DigestUtils.md5Hex(update.getPassword()))) {
				fail(reply, PlatformServer.ERR_PARAM, "原密码错误");
			} else if (StringUtils.isEmpty(update.getNewpassword())) {
				fail(reply, PlatformServer.ERR_PARAM, "请输入新密码");
			} else {
				member.password = DigestUtils.md5Hex(update.getNewpassword());
			}
			break;
		}
		case "/bikemt/manager/sysinfo":
			((retSysInfo) reply).setAppver("android:" + server.seed.appVersion);
			break;
		case "/bikemt/manager/listAnnc":
			for (Annc annc : server.seed.announcements) {
				retListAnnc.ListAnnc item = ((retListAnnc) reply).new ListAnnc();
				item.setTitle(annc.title);
				item.setContent(annc.content);
				item.setCreateTime(annc.createTime);
				((retListAnnc) reply).addListAnnc(item);
			}
			break;
		case "/bikemt/manager/submitMail": {
			postSubmitMail submit = (postSubmitMail) request;
			if (StringUtils.isEmpty(submit.getTitle(), submit.getContent())) {
				fail(reply, PlatformServer.ERR_PARAM, "请输入标题和内容");
			} else {
				Mail mail = new Mail();
				mail.title = submit.getTitle();
				mail.content = submit.getContent();
				mail.cityId = submit.getCityId();
				mail.time = PlatformServer.time(System.currentTimeMillis());
				member.mails.add(0, mail);
			}
			break;
		}
		case "/bikemt/manager/listMail":
			postListMail list = (postListMail) request;
			for (Mail mail : ChargeGateway.page(member.mails, list.getStart(), list.getLimit())) {
				retListMail.ListMail item = ((retListMail) reply).new ListMail();
				item.setTitle(mail.title);
				item.setContent(mail.content);
				item.setCreateTime(mail.time);
				((retListMail) reply).addListMail(item);
			}
			break;
		default:
			fail(reply, PlatformServer.ERR_PARAM, "不支持的请求");
		}
	}

	private City city(String cityid) {
		for (City city : server.seed.cities) {
			if (city.cityid.equals(cityid)) {
				return city;
			}
		}
		return null;
	}

	/** Makes a new code for the phone; the console stands in for the text message. */
	private String sendCode(String phone) {
		String code = server.randomDigits(6);
		codes.put(phone, code);
		System.out.println("[短信] " + phone + " 验证码 " + code);
		return code;
	}

	private boolean checkCode(String phone, String code) {
		return !StringUtils.isEmpty(code) && code.equals(codes.get(phone));
	}
}
