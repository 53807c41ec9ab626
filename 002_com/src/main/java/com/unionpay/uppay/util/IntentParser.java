/*
 * Turns the launch Bundle into order data on a PayData. It records in deviceSession how the plugin
 * was invoked, fills the PAAInfo from one of several formats, and reports whether parsing
 * succeeded. parseBundle is the entry point and also stores the PayData in a static field that the
 * XML and URI parsers use to set confirmed, so it must run before them. A SwitcherTag of 1 selects
 * flat Bundle keys; otherwise reqOriginalId chooses between an XML paydata string and an uppayuri
 * whose paydata is URL-encoded Base64 of comma-separated pairs.
 */
package com.unionpay.uppay.util;

import android.os.Bundle;

import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PayData;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 将进入程序的Intent（URI或者Bundle形式）参数转为成内部需要的对象，并把控制流日志向标状态写好的工具类。 解析 intent中传过来的信息，这里的信息主要包括两个方面： 一个是测试类型。 另一个是交易相关信息。
 */
public final class IntentParser {
	/**
	 * Set by parseBundle on every call and read by the nested parsers, so it holds only the most
	 * recent PayData.
	 */
	private static PayData currentPayContext = null;

	public static boolean parseBundle(PayData payContext, Bundle bundle) {
		UpLog.logDebug("uppay", "parserBundler() +++");
		UpLog.logDebug("uppay", " bundle :" + bundle);
		IntentParser.currentPayContext = payContext;
		boolean result = false;
		// UC方式调用插件，解析客户端通过Intent传过来的订单信息。
		payContext.deviceSession.callerType = bundle.getInt("SwitcherTag", 0);
		// UC callers always get reqId 1, the same value under which the reqOriginalId path parses
		// uppayuri.
		if (payContext.deviceSession.callerType == 1) {
			// UC方式调用时invokePluginMethod固定为1。
			payContext.deviceSession.reqId = 1;
			UpLog.logDebug("uppay", "invokePluginMethod="
					+ payContext.deviceSession.reqId);
			result = parseUcBundle(payContext, bundle);
		} else
		// SDK方式调用插件，解析客户端转过来的Intent参数，并转成成订单信息对象。
		{
			result = instantiatePAAInfoFromBundle4NoneUC(payContext, bundle);
			UpLog.logDebug("uppay", "invokePluginMethod="
					+ payContext.deviceSession.reqId);
		}
		UpLog.logDebug("uppay", "parserBundler() ---");
		return result;
	}

	// 解析UC相关参数（有UC相关参数传进，表示通过UC调用插件。）
	private static boolean parseUcBundle(PayData payContext, Bundle bundle) {
		PAAInfo paaInfo = payContext.paaInfo;
		UpLog.logDebug("uppay", "instantiatePAAInfoFromBundle4UC() +++");
		// 从Bundle中得到订单相关信息（bundle中包好订单相关的信息被传递给插件）
		paaInfo.setMerchantId(bundle.getString("MerchantId"));
		paaInfo.setMerchantName(bundle.getString("MerchantName"));
		paaInfo.setTransCurrency(bundle.getString("TransCurrency"));
		paaInfo.setMerchantCountry(bundle.getString("MerchantCountry"));
		paaInfo.setTerminalId(bundle.getString("TerminalId"));
		paaInfo.setOrderId(bundle.getString("OrderId"));
		paaInfo.setTransAmount(bundle.getString("TransAmount"));

		paaInfo.setServiceInfo(bundle.getString("ServiceInfo"));
		paaInfo.setSpId(bundle.getString("SpId"));
		paaInfo.setSignature(bundle.getString("Signature"));
		// 截取Type中'.'之前的部分。
		String type = bundle.getString("Type");
		// Keeps the text before the first dot, so "01.2" becomes "01"; a Type with no dot is kept
		// whole.
		if (type != null && type.indexOf('.') >= 0)
			type = type.substring(0, type.indexOf('.'));
		paaInfo.setType(type);
		paaInfo.setSubmitTime(bundle.getString("SubmitTime"));
		paaInfo.setSysProvide(bundle.getString("SysProvide"));
		paaInfo.setOrderContent(bundle.getString("OrderContent"));
		// UseTestMode defaults to false when the key is absent.
		paaInfo.setUseTestUrl(bundle.getBoolean("UseTestMode", false));
		paaInfo.setOrderGeneratedTime(bundle.getString("generateTime"));
		paaInfo.setAccountNumber2(bundle.getString("accountNumber2"));
		paaInfo.setContentProvide(bundle.getString("contentProvide"));
		paaInfo.setUserProvide(bundle.getString("userProvide"));
		boolean result;
		try {
			payContext.deviceSession.resultPrefix = URLDecoder.decode(
					bundle.getString("ResultURL"), "UTF-8");
			result = true;
		} catch (Exception e) {
			result = false;
			UpLog.logError("uppay",
					"instantiatePAAInfoFromBundle4UC() resultURL decode error!");
		}
		UpLog.logDebug("uppay", "instantiatePAAInfoFromBundle4UC() ---");
		return result;
	}

	// 如果没有UC相关参数，仅仅需要从Intent解析出订单信息即可。即合作方自己要调用插件写的逻辑
	private static boolean instantiatePAAInfoFromBundle4NoneUC(
			PayData payContext, Bundle bundle) {
		// A reqId of 0 or at least 2 reads order data from an XML paydata key, and 2 or more also
		// sets invokedByPlugin. reqId 3 first copies five Bundle strings into the PayData input
		// fields and fails when the one stored as cardNumberInput is empty. reqId 1 reads the
		// result action and parses uppayuri. Any negative reqId returns false.
		PAAInfo paaInfo = payContext.paaInfo;
		UpLog.logDebug("uppay",
				"instantiatePAAInfoFromBundle4NoneUC() +++");
		boolean result = false;
		// 获得插件被调用的方式（1：通过URI智能支付模式被调用；2，3：通过单独的SDK方式被调用。）
		payContext.deviceSession.reqId = bundle.getInt(
				"reqOriginalId",
				0);
		if (payContext.deviceSession.reqId == 0
				|| payContext.deviceSession.reqId >= 2) {
			// 只有未知方式，和SDK方式调用插件，才需要获取相关订单信息。
			payContext.deviceSession.invokedByPlugin = payContext.deviceSession.reqId >= 2 ? true
					: false;
			// 如果插件以SDK的方式被调用，应该从bundle中得到相关订单信息。然后解析bundle中包含的信息。
			if (payContext.deviceSession.reqId == 3) {
				// These keys are stored into the card-input fields as named; only cardNumberInput
				// is checked below.
				payContext.cardNumberInput = bundle.getString("tencentWID");
				payContext.cvn2Input = bundle.getString("tencentUID");
				payContext.expireInput = bundle.getString("bankInfo");
				payContext.phoneInput = bundle.getString("cardType");
				payContext.verifyCodeInput = bundle.getString("cardNo");
				if (payContext.cardNumberInput != null
						&& payContext.cardNumberInput.length() != 0) {
					result = parseXmlPaaData(paaInfo, bundle);
					UpLog.logDebug("uppay",
							"instantiatePAAInfoFromBundle4NoneUC() ---");
				} else {
					result = false;
				}
			} else {
				result = parseXmlPaaData(paaInfo, bundle);
				UpLog.logDebug("uppay",
						"instantiatePAAInfoFromBundle4NoneUC() ---");
			}
		} else {
			if (payContext.deviceSession.reqId == 1) {
				UpLog.logDebug("uppay", payContext.toString()
						+ " invokePluginMethod = "
						+ payContext.deviceSession.reqId);
				String resultIntentKey = findKeyIgnoreCase(bundle,
						"resultIntentAction");
				payContext.deviceSession.resultAction = bundle
						.getString(resultIntentKey);
				UpLog.logDebug(
						"uppay",
						"result Intent action:"
								+ payContext.deviceSession.resultAction);
				result = parserUPPayProtocol(payContext, bundle);
			}
			UpLog.logDebug("uppay",
					"instantiatePAAInfoFromBundle4NoneUC() ---");
		}
		return result;
	}

	// 解析订单相关信息（）----针对银联支付验证服务提供商提供的XML格式的订单信息。
	private static boolean parseXmlPaaData(PAAInfo paaInfo, Bundle bundle) {
		// Returns false when the paydata key is missing or blank. Text that does not start with
		// '<' is accepted as is: it marks the current PayData confirmed and returns true without
		// touching paaInfo. XML is parsed with DOM from bytes in the platform default charset, and
		// any exception, such as a missing transaction or senderSignature element, is logged and
		// gives false.
		UpLog.logDebug("uppay", "parserXMLpaa() +++ ");
		boolean result = false;
		String paydata = bundle
				.getString(findKeyIgnoreCase(bundle, "paydata"));
		UpLog.logDebug("uppay", " paydata :" + paydata);
		if (paydata != null && paydata.trim().length() > 0) {
			UpLog.logDebug("uppay",
					"charAt(0) = " + paydata.charAt(0));
			if (paydata.charAt(0) == '<') {
				UpLog.logDebug("uppay", "paydata = " + paydata);
				// 把支付信息的XML字符串转为InputStream，以便被DOM解析。
				ByteArrayInputStream bis = new ByteArrayInputStream(
						paydata.getBytes());
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					// 禁止DOCTYPE声明，防止外部实体注入。
					factory.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (Exception e) {
					// 解析器不支持该特性时按默认设置解析。
				}
				try {
					// XML文档对象。
					Document doc = factory.newDocumentBuilder().parse(bis);
					// 根元素。
					Element root = doc.getDocumentElement();
					Element paaInfoE = (Element) root
							.getElementsByTagName("transaction").item(0);
					Element senderSignatureE = (Element) root
							.getElementsByTagName("senderSignature").item(0);
					String type = new String(paaInfoE.getAttribute("type"));
					// A type attribute with no dot makes substring(0, -1) throw, which the catch
					// below turns into a false result for the whole parse.
					type = type.substring(0, type.indexOf('.'));
					paaInfo.setType(type);
					// 获得paaInfoE所有的孩子节点。
					NodeList nodes = paaInfoE.getChildNodes();
					// 根据XMl格式的支付信息，对PAAInfo实例赋值。
					for (int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						String nodeValue = null;
						String nodeName = null;
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							// 获得相应节点的节点名字。
							nodeName = ((Element) node).getNodeName();
							// Only the element's first child is read as its value, so text split
							// across several child nodes keeps just the first part; an empty
							// element leaves nodeValue null.
							Node textNode = ((Element) node).getChildNodes()
									.item(0);
							if (textNode != null) {
								nodeValue = textNode.getNodeValue();
								UpLog.logDebug("uppay", "value = "
										+ nodeValue);
							}
							// 根据节点的名称对 paaInfo 赋值。
							if ("submitTime".equalsIgnoreCase(nodeName)) {// 提交时间
								paaInfo.setSubmitTime(nodeValue);
							} else if ("order".equalsIgnoreCase(nodeName)) {// 订单
								paaInfo.setOrderId(((Element) node)
										.getAttribute("id"));
								paaInfo.setOrderContent(nodeValue);
							} else if ("transAmount".equalsIgnoreCase(nodeName)) {// 交易金额
								paaInfo.setTransCurrency(((Element) node)
										.getAttribute("currency"));
								paaInfo.setTransAmount(nodeValue);
							} else if ("terminal".equalsIgnoreCase(nodeName)) {// 终端
								paaInfo.setTerminalId(((Element) node)
										.getAttribute("id"));
							} else if ("merchant".equalsIgnoreCase(nodeName)) {// 商户
								paaInfo.setMerchantCountry(((Element) node)
										.getAttribute("country"));
								paaInfo.setMerchantId(((Element) node)
										.getAttribute("id"));
								paaInfo.setMerchantName(((Element) node)
										.getAttribute("name"));
							} else if ("ServiceInfo"
									.equalsIgnoreCase(nodeName)) {
								paaInfo.setServiceInfo(nodeValue);
							} else if ("accountNumber2"
									.equalsIgnoreCase(nodeName)) {
								paaInfo.setAccountNumber2(nodeValue);
							} else if ("contentProvide"
									.equalsIgnoreCase(nodeName)) {
								paaInfo.setContentProvide(nodeValue);
							} else if ("cardholderIdInfo"
									.equalsIgnoreCase(nodeName)) {
								UpLog.logDebug("uppay", " YYY");
								paaInfo.setCardholderIdInfo(nodeValue);
							}
						}
					}// for
					Node n = senderSignatureE.getChildNodes().item(0);
					paaInfo.setSignature(n.getNodeValue());
					// SysProvide and SpId come from the Bundle rather than the XML, with their
					// keys matched ignoring case.
					paaInfo.setSysProvide(bundle.getString(findKeyIgnoreCase(
							bundle, "SysProvide")));
					paaInfo.setSpId(bundle.getString(findKeyIgnoreCase(bundle,
							"SpId")));
					// 设置芯片卡的标识。
					paaInfo.setSecurityChipType("01");
					paaInfo.setUseTestUrl(bundle.getBoolean("UseTestMode",
							false));
					bis.close();
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
					UpLog.logError("uppay", " " + e.getMessage());
					UpLog.logError("uppay",
							" parserXMLpaa error happened! ");
				}
			} else
			// 不以'<'开头，不是XML格式的订单信息。
			{
				currentPayContext.confirmed = true;
				// 表示解析出正确的信息。
				return true;
			}
		}// if
		UpLog.logDebug("uppay", "parserXMLpaa() --- ");
		// 返回结果。
		return result;
	}

	// 解析UpPay:的URI协议（通过URI转发的时候采用Original还是T模式。Orignial模式传递所有的订单，T模式只是传Token）。
	private static boolean parserUPPayProtocol(PayData payContext, Bundle bundle) {
		// Only the part after the first '?' of uppayuri is parsed, and text after a second '?' is
		// dropped by the split. A missing uppayuri, or one without '?', returns false.
		UpLog.logDebug("uppay", "parserUPPayProtocol() +++ ");
		boolean result = false;
		String uppayuri = bundle.getString("uppayuri");
		if (uppayuri != null) {
			String[] temp = uppayuri.split("\\?");
			if (temp.length < 2) {
				UpLog.logError("uppay", "uppay protocol params error!");
				result = false;
			} else {
				UpLog.logDebug("uppay", temp[0]);
				UpLog.logDebug("uppay", temp[1]);
				result = parseUPPayURIParams(payContext, temp[1]);
			}
		}
		UpLog.logDebug("uppay", "parserUPPayProtocol() --- ");
		return result;
	}

	/**
	 * Splits the query on '&' and each pair on '=', keeping only style and paydata, with names
	 * matched ignoring case and later duplicates winning. Because split drops text after a second
	 * '=' and trailing empty parts, any '=' inside a value is lost along with what follows it.
	 * Example: "style=original&paydata=X" decodes X into order pairs; style token only confirms
	 * the PayData; any other style, or a missing key, returns false.
	 */
	private static boolean parseUPPayURIParams(PayData payContext,
			String parames) {
		boolean result = false;

		String styleValue = null;
		String payDataValue = null;
		UpLog.logDebug("uppay", "parseUPPayURIParams() +++ ");
		String[] params = parames.split("&");
		for (String values : params) {
			String[] value = values.split("=");
			if (value.length >= 2) {
				if (value[0].equalsIgnoreCase("style")) {
					styleValue = value[1];
				} else if (value[0].equalsIgnoreCase("paydata")) {
					payDataValue = value[1];
				}
			}
		}
		if (styleValue != null && payDataValue != null) {
			UpLog.logDebug("uppay", " style=" + styleValue + ",paydata="
					+ payDataValue);
			if (styleValue.equalsIgnoreCase("original")) {
				String orderinfo = decodePayInfo(payDataValue);
				result = parsePayInfo2(payContext, orderinfo);
			} else if (styleValue.equalsIgnoreCase("token")) {
				UpLog.logError("uppay",
						" style = token, go2 PayActivityEx now.");
				currentPayContext.confirmed = true;
				result = true;
			}
		}
		UpLog.logDebug("uppay", "parseUPPayURIParams() --- ");
		return result;
	}

	/**
	 * URL-decodes the value as UTF-8, decodes the result with Base64Util.decode, and builds a
	 * String in the platform default charset. It returns null if URL decoding fails or no bytes
	 * come back.
	 */
	private static String decodePayInfo(String parame) {
		UpLog.logDebug("uppay", "decodePayInfo +++ \n");
		String urlresult = null;
		if (parame != null) {
			try {
				urlresult = URLDecoder.decode(parame, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				UpLog.logError("uppay", "URLDecode error! \n");
			}
		}
		UpLog.logInfo("uppay", "url deocode result:" + urlresult + "\n");
		String decodeparam = null;
		byte[] content = null;
		if (urlresult != null) {
			content = Base64Util.decode(urlresult);
		}
		if (content != null) {
			decodeparam = new String(content);
		}
		UpLog.logDebug("uppay", "order info:" + decodeparam + "\n");
		UpLog.logDebug("uppay", "decodePayInfo --- \n");
		return decodeparam;
	}

	/**
	 * Reads comma-separated key=value entries, trimming both sides and matching keys ignoring
	 * case; entries without '=' or with unknown keys are skipped, and a value holding ',' or '='
	 * is cut. It returns true for any non-empty input, even if nothing matched. Example:
	 * "OrderId=42, Type=01.2" sets order id 42 and type 01.
	 */
	private static boolean parsePayInfo2(PayData payContext, String orderinfo) {
		boolean result = false;
		PAAInfo paaInfo = payContext.paaInfo;
		UpLog.logDebug("uppay", "parsePayInfo() +++ ");
		if (orderinfo != null && orderinfo.length() > 0) {
			String[] infos = orderinfo.split(",");
			for (String info : infos) {
				String[] pair = info.trim().split("=");
				String value = null;
				if (pair.length >= 2) {
					value = pair[1].trim();
				} else {
					continue;
				}
				UpLog.logDebug("uppay", pair[0].trim() + " = " + value);
				if (pair[0].trim().equalsIgnoreCase("ResultURL")) {
					// A ResultURL that fails to decode is only logged, and the result stays true.
					try {
						payContext.deviceSession.resultPrefix = URLDecoder.decode(
								value, "UTF-8");
					} catch (Exception e) {
						UpLog.logError("uppay",
								"parsePayInfo resultURL decode error!");
					}
				} else if (pair[0].trim().equalsIgnoreCase("UseTestMode")) {
					paaInfo.setUseTestUrl(value.equalsIgnoreCase("true"));
				} else if (pair[0].trim().equalsIgnoreCase("SpId")) {
					paaInfo.setSpId(value);
				} else if (pair[0].trim().equalsIgnoreCase("SysProvide")) {
					paaInfo.setSysProvide(value);
				} else if (pair[0].trim().equalsIgnoreCase("TransCurrency")) {
					paaInfo.setTransCurrency(value);
				} else if (pair[0].trim().equalsIgnoreCase("SubmitTime")) {
					paaInfo.setSubmitTime(value);
				} else if (pair[0].trim().equalsIgnoreCase("Type")) {
					paaInfo.setType(value.indexOf('.') >= 0 ? value.substring(0,
							value.indexOf('.')) : value);
				} else if (pair[0].trim().equalsIgnoreCase("OrderId")) {
					paaInfo.setOrderId(value);
				} else if (pair[0].trim().equalsIgnoreCase("MerchantName")) {
					paaInfo.setMerchantName(value);
				} else if (pair[0].trim().equalsIgnoreCase("Signature")) {
					paaInfo.setSignature(value);
				} else if (pair[0].trim().equalsIgnoreCase("ServiceInfo")) {
					paaInfo.setServiceInfo(value);
				} else if (pair[0].trim().equalsIgnoreCase("TerminalId")) {
					paaInfo.setTerminalId(value);
				} else if (pair[0].trim().equalsIgnoreCase("TransAmount")) {
					paaInfo.setTransAmount(value);
				} else if (pair[0].trim().equalsIgnoreCase("MerchantId")) {
					paaInfo.setMerchantId(value);
				} else if (pair[0].trim().equalsIgnoreCase("MerchantCountry")) {
					paaInfo.setMerchantCountry(value);
				} else if (pair[0].trim().equalsIgnoreCase("OrderContent")) {
					paaInfo.setOrderContent(value);
				} else if ("accountNumber2".equalsIgnoreCase(pair[0].trim())) {
					paaInfo.setAccountNumber2(value);
				} else if ("contentProvide".equalsIgnoreCase(pair[0].trim())) {
					paaInfo.setContentProvide(value);
				}
			}
			result = true;
		}
		UpLog.logDebug("uppay", "parsePayInfo() --- ");
		return result;
	}

	/**
	 * Returns the first Bundle key equal to key ignoring case, in keySet iteration order. If none
	 * matches it returns key itself, so a lookup with it simply finds nothing.
	 */
	private static String findKeyIgnoreCase(Bundle bundle, String key) {
		UpLog.logDebug("uppay", "getKey() +++ \n");
		String realKey = null;
		Set<String> collection = bundle.keySet();
		for (String tmp : collection) {
			if (tmp.equalsIgnoreCase(key)) {
				realKey = tmp;
				break;
			}
		}
		if (realKey == null) {
			realKey = key;
		}
		UpLog.logDebug("uppay", "getKey() key is: " + realKey + "---");
		return realKey;
	}
}
