/*
 * Stand-in for the app's native FFmpeg library (not to be had): FFmpegCmd.exec runs Debian's
 * ffmpeg program with the same arguments on a worker thread and returns at once; when ffmpeg ends
 * it calls FFmpegCmd.onExecuted(exitCode) from that thread.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

static JavaVM *jvm;

struct job {
    jclass cmd_class;
    char **argv;
};

static void *run(void *arg) {
    struct job *job = arg;
    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        execvp("ffmpeg", job->argv);
        _exit(127);
    }
    if (pid > 0) {
        waitpid(pid, &status, 0);
    }
    int code = (pid > 0 && WIFEXITED(status)) ? WEXITSTATUS(status) : -1;
    for (char **a = job->argv; *a; a++) {
        free(*a);
    }
    free(job->argv);

    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    jmethodID on_executed = (*env)->GetStaticMethodID(env, job->cmd_class, "onExecuted", "(I)V");
    (*env)->CallStaticVoidMethod(env, job->cmd_class, on_executed, code);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteGlobalRef(env, job->cmd_class);
    (*jvm)->DetachCurrentThread(jvm);
    free(job);
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_talvivia_android_solo_video_ffmpeg_FFmpegCmd_exec(JNIEnv *env, jclass clazz, jint argc,
                                                          jobjectArray commands) {
    (*env)->GetJavaVM(env, &jvm);
    struct job *job = malloc(sizeof(struct job));
    job->cmd_class = (*env)->NewGlobalRef(env, clazz);
    /* "ffmpeg", then -nostdin -y so that it never waits on a prompt, then the caller's arguments. */
    job->argv = calloc(argc + 4, sizeof(char *));
    job->argv[0] = strdup("ffmpeg");
    job->argv[1] = strdup("-nostdin");
    job->argv[2] = strdup("-y");
    for (int i = 1; i < argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, commands, i);
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        job->argv[i + 2] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
        (*env)->DeleteLocalRef(env, s);
    }
    pthread_t thread;
    pthread_create(&thread, NULL, run, job);
    pthread_detach(thread);
    return 0;
}
