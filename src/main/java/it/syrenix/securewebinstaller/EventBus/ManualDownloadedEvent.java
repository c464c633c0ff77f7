package it.syrenix.securewebinstaller.EventBus;

// Used when manual download is complete
public class ManualDownloadedEvent {
}
