/*
 * Stand-in for libentryex, the card-payment plugin's native engine behind
 * com.unionpay.uppay.util.PayEngine (loaded by PayActivity with System.loadLibrary("entryex")).
 * It replaces the engine and its payment server, which cannot be had: it implements only the
 * natives the Java code calls. It keeps the session state the Java side reads back (card number,
 * phone, last answer) and masks the keypad digits; every money step (purchase, remote purchase,
 * pre-authorisation, balance enquiry) is declined. There is no smart card.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define OPERATION_EXIT 1

static char g_card[32];
static char g_phone[24];
static char g_msg[128];
static int g_op;
static int g_key[6];

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size)
{
    out[0] = '\0';
    if (s != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        if (chars != NULL) {
            strncpy(out, chars, size - 1);
            out[size - 1] = '\0';
            (*env)->ReleaseStringUTFChars(env, s, chars);
        }
    }
}

static void decline(const char *msg)
{
    strncpy(g_msg, msg, sizeof(g_msg) - 1);
    g_msg[sizeof(g_msg) - 1] = '\0';
    g_op = OPERATION_EXIT;
}

/* Writes the last answer into a com.unionpay.uppay.model.ResponseInfo. */
static void fill_response(JNIEnv *env, jobject info)
{
    jclass cls;
    jmethodID setMsg, setOp;
    if (info == NULL)
        return;
    cls = (*env)->GetObjectClass(env, info);
    setMsg = (*env)->GetMethodID(env, cls, "setErrMessage", "(Ljava/lang/String;)V");
    setOp = (*env)->GetMethodID(env, cls, "setOperationCode", "(I)V");
    if (setMsg == NULL || setOp == NULL)
        return;
    (*env)->CallVoidMethod(env, info, setMsg, (*env)->NewStringUTF(env, g_msg));
    (*env)->CallVoidMethod(env, info, setOp, (jint) g_op);
}

static jobjectArray empty_list(JNIEnv *env)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    return (*env)->NewObjectArray(env, 0, stringClass, NULL);
}

JNIEXPORT void JNICALL Java_com_unionpay_uppay_util_PayEngine_initJNIEnv(JNIEnv *env, jobject self,
        jobject activity, jboolean formatDebug, jboolean tlvDebug)
{
    int i;
    srand((unsigned) time(NULL) ^ (unsigned) (size_t) &g_key);
    for (i = 0; i < 6; i++)
        g_key[i] = rand() % 10;
    g_card[0] = g_phone[0] = g_msg[0] = '\0';
    g_op = 0;
}

JNIEXPORT void JNICALL Java_com_unionpay_uppay_util_PayEngine_freeNativeData(JNIEnv *env, jobject self)
{
    memset(g_key, 0, sizeof(g_key));
    g_card[0] = g_phone[0] = g_msg[0] = '\0';
    g_op = 0;
}

/* Starts the session; the card of a saved binding is the one its account id names. */
JNIEXPORT jint JNICALL Java_com_unionpay_uppay_util_PayEngine_init(JNIEnv *env, jobject self,
        jobject paaInfo, jstring model, jstring version, jstring imei, jint transType)
{
    jclass cls = (*env)->GetObjectClass(env, paaInfo);
    jmethodID getId = (*env)->GetMethodID(env, cls, "getAccountUniqueID", "()Ljava/lang/String;");
    g_card[0] = g_phone[0] = g_msg[0] = '\0';
    g_op = 0;
    if (getId != NULL)
        copy_jstring(env, (jstring) (*env)->CallObjectMethod(env, paaInfo, getId), g_card, sizeof(g_card));
    return 0;
}

/* A keypad digit, masked with this session's key for its position. */
JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_encryptPwdOnce(JNIEnv *env, jobject self,
        jint index, jint digit)
{
    char token[2];
    token[0] = (char) ('0' + (digit + g_key[index % 6]) % 10);
    token[1] = '\0';
    return (*env)->NewStringUTF(env, token);
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_decryptPwd(JNIEnv *env, jobject self,
        jint index, jstring token)
{
    char buf[8], digit[2];
    copy_jstring(env, token, buf, sizeof(buf));
    digit[0] = (char) ('0' + (buf[0] - '0' - g_key[index % 6] + 10) % 10);
    digit[1] = '\0';
    return (*env)->NewStringUTF(env, digit);
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_powerOn(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_powerDown(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_getBankCardList(JNIEnv *env, jobject self,
        jstring path, jobject list, jobject info)
{
    decline("No smart card was found.");
    fill_response(env, info);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_remotePreAuth(JNIEnv *env, jobject self,
        jobject paaInfo, jint cardIndex, jstring pin, jstring orderId, jobject info)
{
    decline("The pre-authorisation was declined.");
    fill_response(env, info);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_remotePurchase(JNIEnv *env, jobject self,
        jobject paaInfo, jint cardIndex, jstring pin, jstring orderId, jobject info)
{
    decline("The payment was declined.");
    fill_response(env, info);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_unionpay_uppay_util_PayEngine_balanceEnquiry(JNIEnv *env, jobject self,
        jstring spId, jint cardIndex, jstring pin, jstring orderId, jobject info)
{
    decline("The balance enquiry was declined.");
    fill_response(env, info);
    return JNI_FALSE;
}

/* Takes the card and phone of this session; the card is treated as a debit card. */
JNIEXPORT jint JNICALL Java_com_unionpay_uppay_util_PayEngine_requestCardInfo(JNIEnv *env, jobject self,
        jstring cardNumber, jstring phoneNumber, jstring smsCode)
{
    copy_jstring(env, cardNumber, g_card, sizeof(g_card));
    copy_jstring(env, phoneNumber, g_phone, sizeof(g_phone));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_unionpay_uppay_util_PayEngine_purchase(JNIEnv *env, jobject self,
        jint sessionId, jobject purchaseInfo)
{
    decline("The payment was declined.");
    return -1;
}

JNIEXPORT jint JNICALL Java_com_unionpay_uppay_util_PayEngine_sendMobileVerifyCode(JNIEnv *env, jobject self,
        jstring phoneNumber)
{
    copy_jstring(env, phoneNumber, g_phone, sizeof(g_phone));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_unionpay_uppay_util_PayEngine_verifySmsCode(JNIEnv *env, jobject self,
        jstring phoneNumber, jstring code)
{
    copy_jstring(env, phoneNumber, g_phone, sizeof(g_phone));
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_unionpay_uppay_util_PayEngine_getBankLogo(JNIEnv *env, jobject self)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getBankName(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "Issuing bank");
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getCardType(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "DebitCard");
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getCardNumber(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, g_card);
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getPhoneNumber(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, g_phone);
}

/* The last answer; out[0] gets its operation code. */
JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getResponseMsg(JNIEnv *env, jobject self,
        jintArray out)
{
    jint op = g_op;
    if (out != NULL && (*env)->GetArrayLength(env, out) > 0)
        (*env)->SetIntArrayRegion(env, out, 0, 1, &op);
    return (*env)->NewStringUTF(env, g_msg);
}

/* Amounts in fen: every amount is over a limit of 0, so each payment asks for an SMS code. */
JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getLimitedAmout(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getMerchantRemainingAmount(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getAccountUniqueID(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, g_card);
}

JNIEXPORT jstring JNICALL Java_com_unionpay_uppay_util_PayEngine_getUpgradeURL(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jobjectArray JNICALL Java_com_unionpay_uppay_util_PayEngine_getCreditCardBankList(JNIEnv *env, jobject self)
{
    return empty_list(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_unionpay_uppay_util_PayEngine_getDebitCardBankList(JNIEnv *env, jobject self)
{
    return empty_list(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_unionpay_uppay_util_PayEngine_getPrepaidCardBankList(JNIEnv *env, jobject self)
{
    return empty_list(env);
}
