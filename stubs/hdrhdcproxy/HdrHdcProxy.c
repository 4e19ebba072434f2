/* Stand-in for the HDC server side's native proxy library (libHdrHdcProxy64.so / libHdrHdcProxy.so). */
#include <jni.h>
#include <stdint.h>

/* HdrHdcEncodeMsgHdr_t: HdIndex, MsgId, MsgLen; all 4-byte little-endian */
#define HDR_SIZE		12
#define MSGLEN_OFFSET	8
#define RETCODE_SIZE	4
#define HDR_HDC_RC_PASS	1
#define HDR_HDC_RC_FAIL	2
/* largest message: HdrHdcEncodeAudioCmd_t, header + 2048 words of PCM */
#define MAX_MSG_SIZE	(HDR_SIZE + 2048 * 4)

static jobject logger = NULL;

static void putInt(jbyte *out, int pos, uint32_t value)
{
	out[pos + 0] = (jbyte)(value & 0xff);
	out[pos + 1] = (jbyte)((value >> 8) & 0xff);
	out[pos + 2] = (jbyte)((value >> 16) & 0xff);
	out[pos + 3] = (jbyte)((value >> 24) & 0xff);
}

/* Answers a command with its header (MsgLen of the body) and a return code */
static jbyteArray answer(JNIEnv *env, jbyteArray message)
{
	jbyte rsp[HDR_SIZE + RETCODE_SIZE] = {0};
	jsize len = message ? (*env)->GetArrayLength(env, message) : 0;
	jbyteArray out;

	if (len < HDR_SIZE) {
		putInt(rsp, HDR_SIZE, HDR_HDC_RC_FAIL);
	} else {
		(*env)->GetByteArrayRegion(env, message, 0, HDR_SIZE, rsp);
		putInt(rsp, HDR_SIZE, HDR_HDC_RC_PASS);
	}
	putInt(rsp, MSGLEN_OFFSET, RETCODE_SIZE);
	out = (*env)->NewByteArray(env, sizeof(rsp));
	if (out != NULL)
		(*env)->SetByteArrayRegion(env, out, 0, sizeof(rsp), rsp);
	return out;
}

JNIEXPORT void JNICALL Java_com_renbeRio_common_hdrhdcproxy_HdrHdcProxy_hdrLogInit(JNIEnv *env, jclass cls, jobject log)
{
	if (logger != NULL)
		(*env)->DeleteGlobalRef(env, logger);
	logger = log ? (*env)->NewGlobalRef(env, log) : NULL;
}

JNIEXPORT jint JNICALL Java_com_renbeRio_common_hdrhdcproxy_HdrHdcProxy_getMaxMsgSize(JNIEnv *env, jclass cls)
{
	return MAX_MSG_SIZE;
}

JNIEXPORT jbyteArray JNICALL Java_com_renbeRio_common_hdrhdcproxy_HdrHdcProxy_handleDlmxCommand(JNIEnv *env, jobject self, jbyteArray message)
{
	return answer(env, message);
}

JNIEXPORT jbyteArray JNICALL Java_com_renbeRio_common_hdrhdcproxy_HdrHdcProxy_handleDirectCommand(JNIEnv *env, jobject self, jbyteArray message)
{
	return answer(env, message);
}
