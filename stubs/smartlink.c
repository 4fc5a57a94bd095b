/* Stand-in for libsmartlink, the native smart-link sender used by com.solnovan.solnoVan.util.JniHW:
 * it would send the Wi-Fi SSID over the air; here it only keeps the SSID and whether it is sending. */
#include <jni.h>
#include <string.h>

static char ssid_buf[256];
static int sending;

JNIEXPORT jstring JNICALL Java_com_solnovan_solnoVan_util_JniHW_StartSendSmartLink(JNIEnv *env, jclass cls, jstring ssid)
{
	char reply[sizeof(ssid_buf) + 16];
	const char *s;

	ssid_buf[0] = '\0';
	if (ssid != NULL) {
		s = (*env)->GetStringUTFChars(env, ssid, NULL);
		if (s == NULL)
			return NULL;
		strncpy(ssid_buf, s, sizeof(ssid_buf) - 1);
		ssid_buf[sizeof(ssid_buf) - 1] = '\0';
		(*env)->ReleaseStringUTFChars(env, ssid, s);
	}
	sending = 1;
	strcpy(reply, "sending:");
	strcat(reply, ssid_buf);
	return (*env)->NewStringUTF(env, reply);
}

JNIEXPORT void JNICALL Java_com_solnovan_solnoVan_util_JniHW_StopSendSmartLink(JNIEnv *env, jclass cls)
{
	sending = 0;
}

JNIEXPORT void JNICALL Java_com_solnovan_solnoVan_util_JniHW_ExitSmartLink(JNIEnv *env, jclass cls)
{
	sending = 0;
	memset(ssid_buf, 0, sizeof(ssid_buf));
}
