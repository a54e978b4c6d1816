// Makes every picture in the page open the app's picture viewer at the tapped picture.
(function () {
    var imgs = document.getElementsByTagName('img'), urls = [];
    for (var i = 0; i < imgs.length; i++) urls.push(imgs[i].src);
    for (var j = 0; j < imgs.length; j++) {
        if (imgs[j].getAttribute('data-tm-click')) continue;
        imgs[j].setAttribute('data-tm-click', '1');
        (function (index) {
            imgs[index].addEventListener('click', function () {
                var args = JSON.stringify({showid: String(index), item: urls});
                window.NativeBridge.JsBridge('OPENPICTUREPREVIEW:img' + index + ':' + encodeURIComponent(args));
            });
        })(j);
    }
})();
