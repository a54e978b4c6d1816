// TalkMed H5 bridge: pages call TalkMedBridge.call(name, args, callback); the app answers through
// TalkMedBridge.ResultCallBack(callbackId, value). Messages go to NativeBridge.JsBridge as
// "NAME:callbackId:encodedArgs" (args URI-encoded, so they hold no ':').
(function () {
    if (window.TalkMedBridge) return;
    var seq = 0, callbacks = {};
    window.TalkMedBridge = {
        call: function (name, args, callback) {
            var id = 'cb' + (++seq) + '_' + new Date().getTime();
            if (typeof callback === 'function') callbacks[id] = callback;
            var text = args == null ? '' : (typeof args === 'string' ? args : JSON.stringify(args));
            window.NativeBridge.JsBridge(name + ':' + id + ':' + encodeURIComponent(text));
            return id;
        },
        ResultCallBack: function (id, value) {
            var cb = callbacks[id];
            if (!cb) return;
            delete callbacks[id];
            var data = value;
            try { data = JSON.parse(value); } catch (e) {}
            cb(data);
        }
    };
    var evt = document.createEvent('Event');
    evt.initEvent('TalkMedBridgeReady', true, true);
    document.dispatchEvent(evt);
})();
