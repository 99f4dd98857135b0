// Run through the start (see README): the app's modules as its scripts use them.
var shortcut = require('co.il.welsaro.homescreenshortcut');
shortcut.addShortcut();
print('home-screen shortcut added');

var az = require('co.brirorio.purchase.amazon');
az.addEventListener(az.SDK_AVAILABLE, function (e) { print('Amazon SDK available, sandbox: ' + e.sandboxMode); });
az.addEventListener(az.ITEM_DATA_LOADED, function (e) {
	for (var i = 0; i < e.items.length; i++) print('Amazon item: ' + e.items[i].sku + ' ' + e.items[i].price);
	print('Amazon unavailable: ' + e.unavailableSkus.join(','));
});
az.initialize();
az.loadItemData(['coins.100', 'no.such.item']);

var iap = require('co.brirorio.purchase.google');
iap.addEventListener(iap.BILLING_CONNECTION_READY, function () {
	print('Google billing ready');
	iap.purchaseItem('boost', iap.IN_APP_PURCHASE, 'payload-1');
});
iap.addEventListener(iap.PURCHASE_FAILED, function (e) { print('Google purchase failed: ' + e.errorId + ' ' + e.message); });
iap.startBillingService('MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlcDneOxKm+rQmLPOgs73mFGgfSj7HuMq4Dr8Xc6G72UbGTa6ymI3Ld6o7SCW5x0nJub4LGAn4lDcdwtk4yAEkwUo6qcWdwPu9H3yaSax7JPYLxdIgaHg1pttRdT/Lofk64YcalO5sZ3QzkYh80WAfUczjZTYbyPdEOC8+NS94rArP0484/TyfIJjNNOc5fB8v57sP7beEB/HUF03PsEnA3ydX9DILKZNFCWMFB4ZO+m+E71zhhDRWdPHFSkhgHiK2OGWMufBSlBJCIJABHgfXw92YahfLHB5GWmBbFHLvnGLDpgWMrPVGdWveU7TyrVISsmIxlwAI65SNfX0EURLAQIDAQAB');
