precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float stepSizeX;
uniform float stepSizeY;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	vec4 sum = c;
	for (int i = -2; i <= 2; i++) {
		for (int j = -2; j <= 2; j++) {
			sum += texture2D(sTexture, vTextureCoord + vec2(float(i) * stepSizeX, float(j) * stepSizeY) * 2.0);
		}
	}
	gl_FragColor = vec4(mix(c.rgb, sum.rgb / 26.0, 0.5) * 1.05, c.a);
}
